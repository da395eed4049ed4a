/*
 * Base of every expression tree node. It stores the node type, the parent link that subclasses set
 * on their children, and the source span taken from the first and last tokens. Here the name and
 * value default to null and the variable, function and operator tests default to false; subclasses
 * override those that apply to them.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;

import lexer.Token;

/**
 * This class is base class for formula parsing tree
 */
public abstract class ExpressionNode implements Node, Cloneable
{
  private ExpressionNode parent;

  private boolean marked = false;

  private final NodeType type;

  /** Start position inside expression string */
  private final int startPos;

  /** End position inside expression string */
  private final int endPos;

  private final Token startToken;

  private final Token endToken;

  public ExpressionNode(final NodeType type,
                        final Token startToken, final Token endToken)
  {
    this.type = type;
    // A null token gives position -1, as with EmptyNode's no-argument constructor.
    if (startToken != null)
    {
      this.startPos = startToken.getStartPos();
    }
    else
    {
      this.startPos = -1;
    }
    if (endToken != null)
    {
      // Example: a start token beginning at 3 and an end token ending at 7 give the span (3, 7),
      // which toString shows as e.g. BINARY_OP(3, 7).
      this.endPos = endToken.getEndPos();
    }
    else
    {
      this.endPos = -1;
    }
    this.endToken = endToken;
    this.startToken = startToken;
  }

  public NodeType getType()
  {
    return type;
  }

  public ExpressionNode getParent()
  {
    return parent;
  }

  public void setParent(ExpressionNode parent)
  {
    this.parent = parent;
  }

  public abstract Node getChild(int i);

  public abstract int getChildCount();

  public String getName()
  {
    return null;
  }

  public Object getValue()
  {
    return null;
  }

  public boolean isVariable()
  {
    return false;
  }

  public boolean isFunction()
  {
    return false;
  }

  public boolean isOperator()
  {
    return false;
  }

  public int getStartPosition()
  {
    return startPos;
  }

  public int getEndPosition()
  {
    return endPos;
  }

  @Override
  public String toString()
  {
    return type + "(" + startPos + ", " + endPos + ")";
  }

  public Token getStartToken()
  {
    return startToken;
  }

  public Token getEndToken()
  {
    return endToken;
  }
}
