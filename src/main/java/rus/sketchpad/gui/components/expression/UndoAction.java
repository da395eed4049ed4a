/*
 * Undo goes through the panel's undo manager, and the expression document's view is then
 * refreshed. Nothing happens when the manager has nothing to undo.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Takes back the last edit of the expression.
 */
class UndoAction extends AbstractAction {
    final ExpressionPanel panel;

    UndoAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if (panel.undoManager.canUndo()) {
            panel.undoManager.undo();
            panel.txtExpression.getAEDocument().refreshView();
        }
    }
}
