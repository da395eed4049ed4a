package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import templates.TemplateNode;

/**
 * Opens the template of the function chosen in a function list at the caret, then shows the
 * list's caption (item 0) again.
 */
class InsertFunctionAction extends AbstractAction {
    final ExpressionPanel panel;

    InsertFunctionAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox list = (JComboBox) e.getSource();
        // Index 0 is the group caption and -1 means nothing is chosen; neither opens a template.
        if (list.getSelectedIndex() <= 0) {
            return;
        }
        // The item is read before the reset, because the reset changes the selection and fires
        // this action again, which the check above stops.
        TemplateNode function = (TemplateNode) list.getSelectedItem();
        list.setSelectedIndex(0);
        panel.templates.open(function);
    }
}
