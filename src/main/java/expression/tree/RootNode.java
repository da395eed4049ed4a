/*
 * Top node of a parsed expression, holding its single subtree. toSource and toString delegate to
 * that child, so the root adds no source text of its own.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

public class RootNode extends ExpressionNode
{
  private ExpressionNode child;

  public RootNode(ExpressionNode child,
                  Token startToken, Token endToken)
  {
    super(NodeType.ROOT, startToken, endToken);
    this.child = child;
  }

  @Override
  public Node getChild(int i)
  {
    if (i == 0)
    {
      return child;
    }
    else
    {
      throw new ArrayIndexOutOfBoundsException("Only one child exist, but got index " + i);
    }
  }

  @Override
  public int getChildCount()
  {
    return 1;
  }

  public String toSource()
  {
    // The child must be non-null, because source rendering calls it directly.
    return child.toSource();
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }

  @Override
  public String toString()
  {
    return "ROOT[" + child + "]";
  }
}
