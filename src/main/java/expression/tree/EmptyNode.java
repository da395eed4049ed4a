/*
 * Stands for an empty expression: a NOOP leaf with no children whose source is the empty string.
 * The no-argument constructor leaves both positions at -1.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents empty expression tree.
 */
public class EmptyNode extends ExpressionNode
{
  public EmptyNode()
  {
    super(NodeType.NOOP, null, null);
  }

  public EmptyNode(Token startToken, Token endToken)
  {
    super(NodeType.NOOP, startToken, endToken);
  }

  @Override
  public Node getChild(int i)
  {
    // An empty node has no child at any index.
    throw new ArrayIndexOutOfBoundsException("There is no children here");
  }

  @Override
  public int getChildCount()
  {
    return 0;
  }

  public String toSource()
  {
    return "";
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }
}
