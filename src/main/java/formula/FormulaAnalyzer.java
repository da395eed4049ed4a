package formula;

import expression.tree.RootNode;
import scripting.ExpressionException;

/**
 * Placeholder of the formula parser until the expression calculator's lands: it only rejects an
 * empty formula and unbalanced brackets, and builds no tree.
 */
public class FormulaAnalyzer {
    public RootNode parse(String text) throws ExpressionException {
        int depth = 0;
        for (int i = 0; i < text.length() && depth >= 0; i++) {
            if (text.charAt(i) == '(') depth++;
            if (text.charAt(i) == ')') depth--;
        }
        if (text.trim().length() == 0 || depth != 0) {
            throw new ExpressionException("Can't parse " + text);
        }
        return null;
    }
}
