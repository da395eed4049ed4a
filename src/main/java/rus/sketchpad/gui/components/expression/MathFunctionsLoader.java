package rus.sketchpad.gui.components.expression;

import java.util.Iterator;

import templates.TemplateNode;

/**
 * Fills the math function list from the math group of the templates: the group's caption
 * first, then its functions.
 */
class MathFunctionsLoader {
    final ExpressionPanel panel;

    MathFunctionsLoader(ExpressionPanel panel) {
        this.panel = panel;
    }

    void visit(TemplateNode group) {
        // The group itself comes first as item 0, the caption that the insert actions skip and
        // return to.
        panel.cmbMathFunctions.addItem(group);
        for (Iterator i = group.getItems().iterator(); i.hasNext();) {
            panel.cmbMathFunctions.addItem(i.next());
        }
    }
}
