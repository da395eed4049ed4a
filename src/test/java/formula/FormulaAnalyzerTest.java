/*
 * Checks the formula parser by printing its tree as JavaScript through ExpressionPrinter:
 * precedence, power, decimal comma and semicolon-separated arguments. It also checks the character
 * position an ExpressionException reports when parsing fails, and that the token list stays linked
 * after a failure.
 */
package formula;

import static org.junit.Assert.*;

import org.junit.Test;

import formula.javascript.ExpressionPrinter;
import lexer.Token;
import scripting.ExpressionException;

public class FormulaAnalyzerTest {
    private final FormulaAnalyzer analyzer = new FormulaAnalyzer();

    @Test
    public void parsesPrecedenceCallsAndDecimalCommaIntoTheTree() throws Exception {
        assertEquals("(-(Math.pow( x, 2 )));", ExpressionPrinter.print(analyzer.parse("-x^2")));
        // 2^3^2 prints with 3^2 as the inner pow, so power groups to the right; 2,5 becomes 2.5
        // because ';' separates arguments.
        assertEquals("1+2*3%4-Math.pow( 2, Math.pow( 3, 2 ) )+f( 2.5, \"a\", Math.PI ) ;",
                ExpressionPrinter.print(analyzer.parse("1 + 2*3%4 - 2^3^2 + f(2,5; \"a\"; π)")));
        assertEquals(";", ExpressionPrinter.print(analyzer.parse("  ")));
    }

    @Test
    public void reportsWhereTheFormulaStopsParsing() {
        // An unclosed bracket reports its opening at 0, while a missing operand after "1+" reports
        // the end of the text, 2.
        assertError("(1+", 0);
        assertError("1+)", 2);
        assertError("2*(3+)", 5);
        assertError("1+", 2);
        assertError("sin(1;)", 6);
        assertError("2 3", 2);
    }

    @Test
    public void keepsLinkedTokensWhenTheTextDoesNotParse() {
        // The tokens run ab, +, 12,5, (; the number spans positions 4 to 8 with the end exclusive,
        // and parsing fails at the '(' at 8.
        assertError("ab+ 12,5(", 8);
        Token first = (Token) analyzer.getTokens().get(0);
        assertEquals("ab", first.getText());
        Token number = first.nextToken().nextToken();
        assertEquals("12,5", number.getText());
        assertEquals(4, number.getStartPos());
        assertEquals(8, number.getEndPos());
        assertSame(first, number.previousToken().previousToken());
    }

    private void assertError(String text, int position) {
        try {
            analyzer.parse(text);
            fail(text);
        } catch (ExpressionException e) {
            assertEquals(text, position, e.getPosition());
        }
    }
}
