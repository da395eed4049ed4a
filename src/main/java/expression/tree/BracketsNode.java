/*
 * Wraps a single operand for an explicitly bracketed subexpression, so the tree keeps the grouping
 * and toSource can write it back.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents operator in brackets
 */
public class BracketsNode extends ExpressionNode
{
  private ExpressionNode operand;

  public BracketsNode(ExpressionNode operand,
                      Token startToken, Token endToken)
  {
    super(NodeType.BRACKETS, startToken, endToken);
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

  public String toSource()
  {
    // Example: an operand whose source is a+b gives "(a+b)".
    return '(' + operand.toSource() + ')';
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }

}
