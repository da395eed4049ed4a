package rus.sketchpad.gui.components.expression;

import java.util.Iterator;

import templates.TemplateNode;

/**
 * Fills the measure function list from the measure group of the templates: the group's caption
 * first, then its functions.
 */
class MeasureFunctionsLoader {
    final ExpressionPanel panel;

    MeasureFunctionsLoader(ExpressionPanel panel) {
        this.panel = panel;
    }

    void visit(TemplateNode group) {
        // The group itself comes first as item 0, the caption that the insert actions skip and
        // return to.
        panel.cmbMeasureFunctions.addItem(group);
        for (Iterator i = group.getItems().iterator(); i.hasNext();) {
            panel.cmbMeasureFunctions.addItem(i.next());
        }
    }
}
