/*
 * Leaf node for a named variable reference. It reports itself as a variable, has no children and
 * prints its name unchanged as source.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents variable in the expression
 */
public class VariableNode extends ExpressionNode
{
  private final String name;

  public VariableNode(String name, Token startToken, Token endToken)
  {
    super(NodeType.VARIABLE, startToken, endToken);
    this.name = name;
  }

  @Override
  public String getName()
  {
    return name;
  }

  @Override
  public boolean isVariable()
  {
    return true;
  }

  @Override
  public Node getChild(int i)
  {
    // Variables are leaves, so every index is out of range.
    throw new ArrayIndexOutOfBoundsException("" + i + " >= 0 ");
  }

  @Override
  public int getChildCount()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return "VAR[" + name + "]";
  }

  public String toSource()
  {
    return name;
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }
}
