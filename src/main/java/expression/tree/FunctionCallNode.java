/*
 * Represents a call such as sin(x): the function name plus a single ArgumentListNode child, which
 * this node adopts as parent. toSource writes the name and then the argument list's text in
 * parentheses.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import lexer.Token;

/**
 * This class represents function call in the expression
 */
public class FunctionCallNode extends ExpressionNode
{
  /** function name */
  private final String functionName;
  /** comma separated list of arguments */
  private ArgumentListNode arguments;

  public FunctionCallNode(String functionName, ArgumentListNode arguments, Token startToken, Token endToken)
  {
    super(NodeType.FUNCTION_CALL, startToken, endToken);
    // arguments must be non-null; an empty ArgumentListNode renders as name().
    this.arguments = arguments;
    this.arguments.setParent(this);
    this.functionName = functionName;
  }

  @Override
  public String getName()
  {
    return functionName;
  }

  public ArgumentListNode getArguments()
  {
    return arguments;
  }

  @Override
  public Node getChild(int i)
  {
    if (i == 0)
    {
      return arguments;
    }
    else
    {
      // Only index 0, the argument list, exists.
      throw new ArrayIndexOutOfBoundsException(" " + i + " > 0");
    }
  }

  @Override
  public int getChildCount()
  {
    return 1;
  }

  public String toSource()
  {
    // Example: the name max with arguments a and 2 gives "max(a, 2)".
    return functionName + "(" + arguments.toSource() + ")";
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }

  @Override
  public String toString()
  {
    return "FUNCTION[" + functionName + ", " + arguments + "]";
  }
}
