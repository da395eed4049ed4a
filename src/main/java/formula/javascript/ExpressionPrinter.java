/*
 * Turns a parsed formula tree into a JavaScript expression string by visiting each node and
 * appending its text to one StringBuilder. The static print method starts the walk from any node
 * using a shared instance. Each visit method casts the visitor argument to the builder, hands it
 * to the matching append method and returns that same builder, so child output lands in place as
 * the recursion reaches it. Named constants and functions map to Math members, and powers become
 * Math.pow calls. Grouping comes only from brackets nodes and negation.
 */
package formula.javascript;

import ast.Node;
import ast.NodeVisitor;
import ast.Operator;
import ast.NodeType;

import expression.tree.ArgumentListNode;
import expression.tree.BinaryOpNode;
import expression.tree.BracketsNode;
import expression.tree.ConstantNode;
import expression.tree.EmptyNode;
import expression.tree.ExpressionNode;
import expression.tree.FunctionCallNode;
import expression.tree.RootNode;
import expression.tree.UnaryOpNode;
import expression.tree.VariableNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExpressionPrinter implements NodeVisitor {
    /**
     * Built-in names that appendVariable replaces with JavaScript Math constants. Any other name
     * prints as written unless the instance variables map renames it.
     */
    private static final Map CONSTANTS = new HashMap();
    /**
     * Built-in function names, looked up before the instance functions map; for example sqrt
     * prints as Math.sqrt and tg as Math.tan.
     */
    private static final Map FUNCTIONS = new HashMap();
    private Map variables = null;
    private Map functions = null;

    static {
        CONSTANTS.put("e", "Math.E");
        CONSTANTS.put("π", "Math.PI");

        FUNCTIONS.put("abs", "Math.abs");
        FUNCTIONS.put("ln", "Math.log");
        FUNCTIONS.put("sqrt", "Math.sqrt");
        FUNCTIONS.put("tg", "Math.tan");
        FUNCTIONS.put("sin", "Math.sin");
        FUNCTIONS.put("cos", "Math.cos");
        FUNCTIONS.put("arcsin", "Math.asin");
        FUNCTIONS.put("arccos", "Math.acos");
        FUNCTIONS.put("arctg", "Math.atan");
    }

    /**
     * Shared by print. The builder travels as the visit argument, so separate calls do not share
     * output text.
     */
    private static final ExpressionPrinter INSTANCE = new ExpressionPrinter();

    public ExpressionPrinter() {
    }

    /**
     * Names are looked up in the static table first, then in the instance map when it is set, and
     * otherwise print unchanged. Only child 0 is visited, so several arguments must arrive as one
     * argument list; for example sqrt over a variable x gives "Math.sqrt( x ) ".
     */
    public StringBuilder appendFunction(FunctionCallNode functionCall, StringBuilder sb) {
        String name = functionCall.getName();
        if (FUNCTIONS.containsKey(name)) {
            name = (String) FUNCTIONS.get(name);
            sb.append(name);
        } else if (functions != null && functions.containsKey(name)) {
            name = (String) functions.get(name);
            sb.append(name);
        } else {
            sb.append(name);
        }

        sb.append("( ");
        functionCall.getChild(0).accept(this, sb);
        sb.append(" ) ");
        return sb;
    }

    /**
     * Children are joined with ", " and no trailing separator. With no children nothing is
     * appended.
     */
    public StringBuilder appendArguments(ArgumentListNode arguments, StringBuilder sb) {
        if (arguments.getChildCount() == 0) {
            return sb;
        }
        for (Iterator it = arguments.getChildren().iterator(); it.hasNext(); ) {
            ExpressionNode child = (ExpressionNode) it.next();
            child.accept(this, sb);
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb;
    }

    public StringBuilder appendVariable(VariableNode variable, StringBuilder sb) {
        String varName = variable.getName();
        // For the same name, a built-in constant wins over the instance variables map.
        String constant = (String) CONSTANTS.get(varName);
        if (constant != null) {
            varName = constant;
        } else if (variables != null && variables.containsKey(varName)) {
            varName = (String) variables.get(varName);
        }
        sb.append(varName);
        return sb;
    }

    public StringBuilder appendParenthesized(BracketsNode brackets, StringBuilder sb) {
        sb.append("( ");
        brackets.getChild(0).accept(this, sb);
        sb.append(" )");
        return sb;
    }

    public StringBuilder appendConstant(ConstantNode constant, StringBuilder sb) {
        Object val = constant.getValue();
        // Numbers go in through String.valueOf. Every other type becomes a JavaScript string
        // literal with each double quote escaped, so He said "hi" prints as "He said \"hi\"".
        if (constant.getType() == NodeType.NUMBER) {
            sb.append(val);
        } else {
            final String s = String.valueOf(val);
            final String escaped = s.replace("\"", "\\\"");
            sb.append("\"").append(escaped).append("\"");
        }
        return sb;
    }

    public StringBuilder appendUnary(UnaryOpNode unary, StringBuilder sb) {
        // The double parentheses keep the sign on the whole operand: negating a-b prints
        // "(-(a-b))" rather than "-a-b". A non-negative unary prints only its operand.
        if (unary.isNegative()) {
            sb.append("(-(");
            unary.getChild(0).accept(this, sb);
            sb.append("))");
        } else {
            unary.getChild(0).accept(this, sb);
        }
        return sb;
    }

    public StringBuilder appendBinary(BinaryOpNode binary, StringBuilder sb) {
        Operator op = binary.getOperator();
        // Operators go between the operands with no added parentheses, so output precedence
        // follows the tree only where brackets nodes exist. POW becomes a call because ^ in
        // JavaScript is bitwise XOR: a^2 prints "Math.pow( a, 2 )".
        if (op != Operator.POW) {
            binary.getChild(0).accept(this, sb);
            sb.append(op.getJavaScript());
            binary.getChild(1).accept(this, sb);
        } else {
            sb.append("Math.pow( ");
            binary.getChild(0).accept(this, sb);
            sb.append(", ");
            binary.getChild(1).accept(this, sb);
            sb.append(" )");
        }
        return sb;
    }

    public StringBuilder appendStatement(RootNode root, StringBuilder sb) {
        // The root prints its single child and closes it as a statement with a semicolon.
        root.getChild(0).accept(this, sb);
        sb.append(";");
        return sb;
    }

    public StringBuilder appendEmpty(EmptyNode empty, StringBuilder sb) {
        return sb;
    }

    public static String print(Node expression) {
        StringBuilder sb = new StringBuilder();
        // accept returns the builder passed in, which is why the cast back to StringBuilder holds.
        sb = (StringBuilder) expression.accept(INSTANCE, sb);
        return sb.toString();
    }

    public Object visit(EmptyNode empty, Object arg) {
        return appendEmpty(empty, (StringBuilder) arg);
    }

    public Object visit(RootNode root, Object arg) {
        return appendStatement(root, (StringBuilder) arg);
    }

    public Object visit(BinaryOpNode binary, Object arg) {
        return appendBinary(binary, (StringBuilder) arg);
    }

    public Object visit(UnaryOpNode unary, Object arg) {
        return appendUnary(unary, (StringBuilder) arg);
    }

    public Object visit(ConstantNode constant, Object arg) {
        return appendConstant(constant, (StringBuilder) arg);
    }

    public Object visit(BracketsNode brackets, Object arg) {
        return appendParenthesized(brackets, (StringBuilder) arg);
    }

    public Object visit(VariableNode variable, Object arg) {
        return appendVariable(variable, (StringBuilder) arg);
    }

    public Object visit(ArgumentListNode arguments, Object arg) {
        return appendArguments(arguments, (StringBuilder) arg);
    }

    public Object visit(FunctionCallNode functionCall, Object arg) {
        return appendFunction(functionCall, (StringBuilder) arg);
    }
}
