package rus.sketchpad.gui.components.expression;

import java.util.Iterator;

import editor.SyntaxHighlighter;
import templates.TemplateNode;

/**
 * Shows the names of the measure functions of the templates in the measure function style.
 */
class MeasureHighlighter {
    /** The style ExpressionPanel adds as MEASURE_FUNCTIONS. */
    private static final String STYLE = "MEASURE_FUNCTIONS";

    final SyntaxHighlighter highlighter;

    MeasureHighlighter(ExpressionPanel panel, SyntaxHighlighter highlighter) {
        this.highlighter = highlighter;
    }

    void visit(TemplateNode group) {
        for (Iterator i = group.getItems().iterator(); i.hasNext();) {
            // Only the functions' names become symbols in the measure style; the group's own name,
            // the list caption, is not added.
            highlighter.addSymbol(((TemplateNode) i.next()).getName(), STYLE);
        }
    }
}
