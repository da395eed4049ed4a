/*
 * Builds one expression tree by hand, with null positions, and prints it two ways. toSource gives
 * back the formula text. ExpressionPrinter.print gives JavaScript, where π, e and sin map to Math
 * members, power maps to Math.pow, and the statement ends with ';'.
 */
package formula.javascript;

import static org.junit.Assert.assertEquals;

import ast.NodeType;
import ast.Operator;
import expression.tree.ArgumentListNode;
import expression.tree.BinaryOpNode;
import expression.tree.BracketsNode;
import expression.tree.ConstantNode;
import expression.tree.ExpressionNode;
import expression.tree.FunctionCallNode;
import expression.tree.RootNode;
import expression.tree.UnaryOpNode;
import expression.tree.VariableNode;

import java.util.Arrays;

import org.junit.Test;

public class ExpressionPrinterTest {

    // 2.5*(x++y)--sin(π)^2+f(e, "say \"hi\"", rnd()), built as the parser builds it
    private static RootNode tree() {
        // The UnaryOpNode boolean picks the sign: false is the unary plus of x++y, which the
        // JavaScript drops, and true is the minus before sin(π)^2, which it wraps in brackets.
        ExpressionNode product = new BinaryOpNode(Operator.MUL, num(2.5), new BracketsNode(
                new BinaryOpNode(Operator.PLUS, var("x"), new UnaryOpNode(var("y"), false, null, null)), null, null));
        ExpressionNode power = new BinaryOpNode(Operator.POW, call("sin", var("π")), num(2));
        // The string holds quotes, which both printers escape with a backslash.
        ExpressionNode f = call("f", var("e"), new ConstantNode(NodeType.STRING, "say \"hi\"", null, null), call("rnd"));
        return new RootNode(new BinaryOpNode(Operator.PLUS,
                new BinaryOpNode(Operator.MINUS, product, new UnaryOpNode(power, true, null, null)), f), null, null);
    }

    private static ExpressionNode num(Number n) {
        return new ConstantNode(NodeType.NUMBER, n, null, null);
    }

    private static ExpressionNode var(String name) {
        return new VariableNode(name, null, null);
    }

    private static ExpressionNode call(String name, ExpressionNode... args) {
        return new FunctionCallNode(name, new ArgumentListNode(Arrays.asList(args), null, null), null, null);
    }

    @Test
    public void printsFormulaSource() {
        // toSource adds no brackets beyond the BracketsNode and no spaces, so unary signs come out
        // doubled as ++ and --.
        assertEquals("2.5*(x++y)--sin(π)^2+f(e, \"say \\\"hi\\\"\", rnd())", tree().toSource());
    }

    @Test
    public void printsJavaScript() {
        // π, e and sin become Math.PI, Math.E and Math.sin; f and rnd are printed as they are,
        // with padded argument lists.
        assertEquals("2.5*( x+y )-(-(Math.pow( Math.sin( Math.PI ) , 2 )))+f( Math.E, \"say \\\"hi\\\"\", rnd(  )  ) ;",
                ExpressionPrinter.print(tree()));
    }
}
