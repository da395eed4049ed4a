package rus.sketchpad.gui.components.editors.richeditor;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The owner of an inline editor: it is given the editor when that is made and the value when the
 * editing is submitted, is told when the editing is reset, and sees the editor's events first.
 */
public interface EditorCallback {
    /**
     * Called once per editor, before the editor takes the focus.
     */
    void editorCreated(JComponent editor);

    void submitted(Object value);

    /**
     * Called on rollback. Submitted and resetted are never both called for one editing.
     */
    void resetted();

    /**
     * Answering SUBMIT ends the editing with the current value.
     */
    EditorAction dispatchEvent(KeyEvent event);

    EditorAction dispatchEvent(MouseEvent event);
}
