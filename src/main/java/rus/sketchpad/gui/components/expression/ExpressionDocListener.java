package rus.sketchpad.gui.components.expression;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Tells the panel's listeners of every edit of the expression or the script, and marks the script
 * as changed when it is edited. Attribute changes (highlighting) are no edits.
 */
class ExpressionDocListener implements DocumentListener {
    final ExpressionPanel panel;

    ExpressionDocListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void insertUpdate(DocumentEvent e) {
        edited(e);
    }

    public void removeUpdate(DocumentEvent e) {
        edited(e);
    }

    /**
     * Attribute-only changes such as highlighting are ignored, so restyling never counts as an
     * edit.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    private void edited(DocumentEvent e) {
        // Only edits of the script editor's document set jsChanged; edits of the expression still
        // reach the panel below.
        if (e.getDocument() == panel.jsEditor.getDocument()) {
            panel.jsChanged = true;
        }
        panel.jsDocumentChanged();
    }
}
