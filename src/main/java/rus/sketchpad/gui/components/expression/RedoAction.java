/*
 * Redo goes through the panel's undo manager, and the expression document's view is refreshed
 * afterwards.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Makes the last undone edit of the expression again.
 */
class RedoAction extends AbstractAction {
    final ExpressionPanel panel;

    RedoAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Redo runs only when the manager reports something to redo, so the button does nothing on
        // an empty history.
        if (panel.undoManager.canRedo()) {
            panel.undoManager.redo();
            panel.txtExpression.getAEDocument().refreshView();
        }
    }
}
