/*
 * Holds the ordered argument expressions of a function call as one tree node. The constructor
 * copies the given list and becomes the parent of each argument, and the child accessors index
 * into that copy. toSource joins the arguments' own source text with ", ", so the call f(a, b)
 * gives "a, b"; the enclosing call node adds the parentheses.
 */
package expression.tree;

import ast.Node;
import ast.NodeType;
import ast.NodeVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lexer.Token;

/**
 * This class represents comma separated lists of arguments used in function calls
 */
public class ArgumentListNode extends ExpressionNode
{
  /** list of ExpressionNode */
  private List children = null;

  /**
   * The list is copied, so later changes to the caller's list do not change this node's children.
   * Every element must be an ExpressionNode or the cast below throws ClassCastException.
   */
  public ArgumentListNode(List children, Token startToken, Token endToken)
  {
    super(NodeType.ARGUMENT_LIST, startToken, endToken);
    // make private copy of children list
    this.children = new ArrayList(children);
    // setup children parents
    for (Iterator iterator = children.iterator(); iterator.hasNext();)
    {
      ExpressionNode currentChild = (ExpressionNode) iterator.next();
      currentChild.setParent(this);
    }
  }

  @Override
  public Node getChild(int i)
  {
    // Valid indices run from 0 to getChildCount() - 1; any other index surfaces the list's
    // IndexOutOfBoundsException.
    return (Node) children.get(i);
  }

  @Override
  public int getChildCount()
  {
    if (children == null)
    {
      return 0;
    }
    else
    {
      return children.size();
    }
  }

  public String toSource()
  {
    if (children != null && !children.isEmpty())
    {
      StringBuilder builder = new StringBuilder();
      for (Iterator iterator = children.iterator(); iterator.hasNext();)
      {
        ExpressionNode currentChild = (ExpressionNode) iterator.next();
        // Example: children x and 2 give "x, 2". The separator is written only when another
        // argument follows, so there is no trailing comma.
        builder.append(currentChild.toSource());
        if (iterator.hasNext())
          builder.append(", ");
      }
      return builder.toString();
    }
    else
    {
      return "";
    }
  }

  /**
   * @return All children as unmodifiable list
   */
  public List getChildren()
  {
    // A read-only view over the private copy, so callers cannot add or remove arguments around the
    // parent links.
    return Collections.unmodifiableList(children);
  }

    public Object accept(NodeVisitor visitor, Object data)
    {
        return visitor.visit(this, data);
    }

  @Override
  public String toString()
  {
    if (children == null || children.isEmpty())
    {
      return "ARGS_LIST[]";
    }
    else
    {
      // Uses each argument's source text rather than its tree form, so three arguments give e.g.
      // ARGS_LIST[a, b, 1].
      StringBuilder builder = new StringBuilder("ARGS_LIST[");
      for (Iterator iterator = children.iterator(); iterator.hasNext();)
      {
        ExpressionNode currentChild = (ExpressionNode) iterator.next();
        builder.append(currentChild.toSource());
        if (iterator.hasNext())
          builder.append(", ");
      }
      builder.append("]");
      return builder.toString();
    }
  }
}
