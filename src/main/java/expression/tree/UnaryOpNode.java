/*
 * Represents a prefix sign applied to one operand. The negative flag chooses between minus and
 * plus in both the debug form and the source form, and it can be changed after construction.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents unary expression: +[another_expression] or -[another_expression]
 */
public class UnaryOpNode extends ExpressionNode
{
  private ExpressionNode operand;

  /**
   * true means unary minus; false means unary plus.
   */
  private boolean negative;

  public UnaryOpNode(ExpressionNode operand, boolean negative,
                     Token startToken, Token endToken)
  {
    super(NodeType.UNARY_OP, startToken, endToken);
    this.negative = negative;
    this.operand = operand;
    this.operand.setParent(this);
  }

  @Override
  public Node getChild(int i)
  {
    if (i == 0)
    {
      return operand;
    }
    else
    {
      throw new ArrayIndexOutOfBoundsException("" + i + " >= 0 ");
    }
  }

  @Override
  public int getChildCount()
  {
    return 1;

  }

  public boolean isNegative()
  {
    return negative;
  }

  public void setNegative(boolean negative)
  {
    this.negative = negative;
  }

  @Override
  public String toString()
  {
    if (negative)
      return "UNARY_MINUS[" + operand + "]";
    else
      return "UNARY_PLUS[" + operand + "]";
  }

  public String toSource()
  {
    // Example: negative with operand x gives "-x". A negative operand nested inside gives "--x",
    // because no brackets are added.
    if (negative)
      return "-" + operand.toSource();
    else
      return "+" + operand.toSource();
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }
}
