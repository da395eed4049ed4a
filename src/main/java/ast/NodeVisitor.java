/*
 * Declares one visit overload for each formula tree node class, so a node's accept can pass itself
 * to the overload matching its own class. Every overload gets the caller's data object and returns
 * an Object, which lets one visitor both carry state down the tree and build a result back up.
 */
package ast;

import expression.tree.ArgumentListNode;
import expression.tree.BinaryOpNode;
import expression.tree.BracketsNode;
import expression.tree.ConstantNode;
import expression.tree.EmptyNode;
import expression.tree.FunctionCallNode;
import expression.tree.RootNode;
import expression.tree.UnaryOpNode;
import expression.tree.VariableNode;

/**
 * Double-dispatch visitor over the formula tree; data is passed through and the result returned.
 */
public interface NodeVisitor {

    Object visit(EmptyNode empty, Object data);

    Object visit(RootNode root, Object data);

    Object visit(BinaryOpNode binary, Object data);

    Object visit(UnaryOpNode unary, Object data);

    Object visit(ConstantNode constant, Object data);

    Object visit(BracketsNode brackets, Object data);

    Object visit(VariableNode variable, Object data);

    Object visit(ArgumentListNode arguments, Object data);

    Object visit(FunctionCallNode functionCall, Object data);
}
