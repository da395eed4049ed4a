package rus.sketchpad.gui.components.expression;

import java.util.Iterator;

import editor.SyntaxHighlighter;
import templates.TemplateNode;

/**
 * Shows the names of the math functions of the templates in the math function style.
 */
class MathHighlighter {
    /** The style ExpressionPanel adds as MATH_FUNCTIONS. */
    private static final String STYLE = "MATH_FUNCTIONS";

    final SyntaxHighlighter highlighter;

    MathHighlighter(ExpressionPanel panel, SyntaxHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    void visit(TemplateNode group) {
        for (Iterator i = group.getItems().iterator(); i.hasNext();) {
            // Only the functions' names become symbols in the math style; the group's own name,
            // the list caption, is not added.
            highlighter.addSymbol(((TemplateNode) i.next()).getName(), STYLE);
        }
    }
}
