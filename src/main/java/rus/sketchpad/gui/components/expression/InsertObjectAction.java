package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

import rus.sketchpad.model.ICanvasObject;

/**
 * Writes the name of the object chosen in an object list into the expression, then shows the
 * list's caption (item 0) again.
 */
class InsertObjectAction extends AbstractAction {
    final ExpressionPanel panel;

    InsertObjectAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        JComboBox list = (JComboBox) e.getSource();
        // Index 0 is the caption and -1 means nothing is chosen; neither inserts anything.
        if (list.getSelectedIndex() <= 0) {
            return;
        }
        // The item is read before the reset, because the reset changes the selection and fires
        // this action again, which the check above stops.
        ICanvasObject object = (ICanvasObject) list.getSelectedItem();
        list.setSelectedIndex(0);
        panel.insertObject(object.getUid());
    }
}
