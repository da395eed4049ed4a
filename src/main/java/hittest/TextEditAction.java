package hittest;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import properties.PropertyAccessor;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.components.editors.richeditor.EditorAction;
import rus.sketchpad.gui.components.editors.richeditor.EditorCallback;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.view.SketchCanvas;
import undo.PropertyChangeAction;
import undo.UndoManager;
import undo.UndoTransaction;

/**
 * The end of a text editing in place: the submitted text is written to the object's property as
 * one undo step (none for an unchanged text when ignoreUnchanged), and the canvas shows the
 * component again. The editor's keys go to the text tool first, which commits on Ctrl+Enter and
 * resets on Escape.
 */
class TextEditAction implements EditorCallback {
    private final TextEditTool tool;
    private final UndoManager undoManager;
    private final ICanvasObject object;
    private final ISheet sheet;
    private final SketchCanvas canvas;
    private final String property;
    private final String undoMessageKey;
    private final boolean ignoreUnchanged;
    private final ComponentBorder border;
    /**
     * Set by editorCreated; dispatchEvent reads it.
     */
    private RichEditor editor;

    TextEditAction(TextEditTool tool, UndoManager undoManager, ICanvasObject object, ISheet sheet, SketchCanvas canvas,
            String property, String undoMessageKey, boolean ignoreUnchanged, ComponentBorder border) {
        this.tool = tool;
        this.undoManager = undoManager;
        this.object = object;
        this.sheet = sheet;
        this.canvas = canvas;
        this.property = property;
        this.undoMessageKey = undoMessageKey;
        this.ignoreUnchanged = ignoreUnchanged;
        this.border = border;
    }

    public void editorCreated(JComponent editor) {
        // The editor must be a RichEditor.
        this.editor = (RichEditor) editor;
    }

    public void submitted(Object value) {
        // The value is compared only when ignoreUnchanged; equals is called on it, so it must not
        // be null.
        if (!ignoreUnchanged || !value.equals(PropertyAccessor.getProperty(object, property))) {
            // One transaction, so the change is one undo step, named from undoMessageKey and the
            // object.
            UndoTransaction transaction = undoManager.beginTransaction(tool);
            transaction.add(new PropertyChangeAction(object, property, value));
            transaction.commit(SketchpadResources.formatMessage(undoMessageKey, object));
        }
        // Also runs after an unchanged text, so the edited state always ends.
        done();
    }

    public void resetted() {
        done();
    }

    /** The component is no longer edited; its place, as the border is now, is painted again. */
    private void done() {
        // Cleared before the repaint, so the component is painted normally again.
        canvas.setEditedObject(null);
        // Repaints the border's current bounds.
        canvas.getComponent().repaint(border.getFullBorder().getBounds());
    }

    /** Once a key has ended the editing, the tool has no editor open. */
    public EditorAction dispatchEvent(KeyEvent event) {
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            // The tool sees the key first and may commit or reset, which closes the editor.
            tool.keyPressed(sheet, canvas, event);
            // Once the editor has closed, the tool's editor reference is cleared and the key is
            // consumed, so nothing handles it again.
            if (!editor.isOpen()) {
                tool.inlineEditor = null;
                event.consume();
            }
        }
        return EditorAction.IGNORE;
    }

    public EditorAction dispatchEvent(MouseEvent event) {
        return EditorAction.IGNORE;
    }
}
