/*
 * Represents an infix operation with exactly two operand subtrees. Its source span runs from the
 * left operand's start token to the right operand's end token. Child 0 is the left operand and
 * child 1 the right one, and the setters swap an operand while keeping the parent links in step.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;
import ast.Operator;

/**
 * This class represents binary operand
 */
public class BinaryOpNode extends ExpressionNode
{
  private Operator operator;

  private ExpressionNode left;

  private ExpressionNode right;


  public BinaryOpNode(Operator operator, ExpressionNode left, ExpressionNode right)
  {
    // Both operands must be non-null, since their tokens are read before any field is set.
    super(NodeType.BINARY_OP, left.getStartToken(), right.getEndToken());
    this.operator = operator;
    this.left = left;
    this.right = right;
    left.setParent(this);
    right.setParent(this);
  }

  public Operator getOperator()
  {
    return operator;
  }

  public void setOperator(Operator operator)
  {
    this.operator = operator;
  }

  @Override
  public boolean isOperator()
  {
    return true;
  }

  @Override
  public Node getChild(int i)
  {
    if (i == 0)
    {
      return left;
    }
    else if (i == 1)
    {
      return right;
    }
    else
    {
      // Any index other than 0 or 1 ends here.
      throw new ArrayIndexOutOfBoundsException("" + i + " > " + 1);
    }
  }

  @Override
  public int getChildCount()
  {
    return 2;
  }

  @Override
  public String toString()
  {
    return operator + "[" + left + ", " + right + "]";
  }

  public String toSource()
  {
    // No spaces or brackets are added: left a, operator "+" and right b give "a+b", so any
    // grouping has to come from a BracketsNode operand.
    return left.toSource() + operator.getOp() + right.toSource();
  }

  public void setRight(ExpressionNode right)
  {
    // The replaced operand is detached first, so it no longer reports this node as its parent.
    this.right.setParent(null);
    this.right = right;
    this.right.setParent(this);
  }

  public void setLeft(ExpressionNode left)
  {
    this.left.setParent(null);
    this.left = left;
    this.left.setParent(this);
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }
}
