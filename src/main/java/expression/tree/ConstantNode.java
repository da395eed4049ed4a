/*
 * Leaf node that carries a literal number or string value. The node type passed in decides how
 * toSource renders that value.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents constant value node
 */
public class ConstantNode extends ExpressionNode
{
  private Object value;

  public ConstantNode(NodeType type, Object value, Token startToken, Token endToken)
  {
    super(type, startToken, endToken);
    // Only NUMBER and STRING types are accepted, and this is checked only when assertions are
    // enabled.
    assert type == NodeType.NUMBER || type == NodeType.STRING;
    this.value = value;
  }

  @Override
  public Object getValue()
  {
    return value;
  }

  public void setValue(Object newValue)
  {
    this.value = newValue;
  }

  @Override
  public Node getChild(int i)
  {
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
    return "CONSTANT[" + value + "]";
  }

  public String toSource()
  {
    if (getType() == NodeType.NUMBER)
    {
      // Numbers print through String.valueOf, so a Double 2.0 gives "2.0".
      return String.valueOf(value);
    }
    else
    {
      String string = String.valueOf(value);
      // Strings are wrapped in double quotes, and embedded quotes are escaped. Example: the
      // characters a"b come out as a\"b inside the added quotes.
      return '"' + string.replace("\"", "\\\"") + '"';
    }
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }
}
