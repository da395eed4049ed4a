package rus.sketchpad.gui.components.expression;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CompoundEdit;

/**
 * While undo is locked, gathers the edits of the expression into the panel's undo buffer.
 */
class UndoableListener implements UndoableEditListener {
    final ExpressionPanel panel;

    UndoableListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void undoableEditHappened(UndoableEditEvent e) {
        // The buffer is made on the first edit; while it stays set, later edits join the same
        // compound edit and undo as one.
        if (panel.undoBuffer == null) {
            panel.undoBuffer = new CompoundEdit();
        }
        panel.undoBuffer.addEdit(e.getEdit());
    }
}
