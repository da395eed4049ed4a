package rus.sketchpad.gui.components.editors.richeditor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JTextPane;

import adapters.BorderAdapter;
import adapters.StyleAdapter;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.ObjectDialogHolder;
import rus.sketchpad.view.SketchCanvas;

/**
 * The editor of rich text: a text pane holding the text's markup, which the formatting actions
 * write (see texteditor). Made by create, it is an inline editor over a component on the canvas,
 * in a RichTextEditor with its tool bar; the callback sees its key events first and is given the
 * text when the editing is committed.
 */
public class RichEditor extends JTextPane {
    /**
     * Minimums so that a small or empty component still leaves room to type.
     */
    private static final int MIN_WIDTH = 240;
    private static final int MIN_HEIGHT = 60;

    private EditorCallback callback;
    private BorderAdapter border;
    private RichTextEditor host;
    private boolean open;

    public RichEditor() {
    }

    /**
     * Opens an inline editor of the text over the component inside the border, in the style's
     * font and colour; with formatting, its tool bar formats the text and inserts symbols,
     * formulas and references to the objects of the sheet.
     */
    public static RichEditor create(BorderAdapter border, StyleAdapter style, ObjectDialogHolder dialogs, String text,
            boolean formatting, SketchCanvas canvas, IApplicationGlobal application, ISheet sheet,
            EditorCallback callback) {
        RichEditor editor = new RichEditor();
        editor.callback = callback;
        editor.border = border;
        editor.setFont(style.getFont());
        editor.setForeground(style.getForeground());
        editor.setMargin(style.getMargin());
        editor.setText(text);
        editor.host = new RichTextEditor(editor, formatting);
        editor.host.setReferences(sheet.getObjects());
        editor.host.setFormulaTitle(SketchpadResources.formatMessage("editor.formula.title", dialogs.getObject()));
        // Index 0 is painted last, so the editor lies on top of the canvas's other children.
        canvas.getComponent().add(editor.host, 0);
        // Open before the callback hears of the editor.
        editor.open = true;
        editor.updateEditorPosition();
        callback.editorCreated(editor);
        // The focus goes to the text pane, not to the tool bar.
        editor.requestFocusInWindow();
        return editor;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Keeps the editor over the component, at least big enough to type in, with the tool bar above,
     * as far as the canvas lets it.
     */
    public void updateEditorPosition() {
        // After hiding, host is null and a late call does nothing.
        if (host == null) {
            return;
        }
        Rectangle r = border.getBounds();
        Dimension bar = host.getToolBarSize();
        // Component 100x20 with a 300x50 bar gives width 300 and text height 60, so the host is
        // 300x110.
        int width = Math.max(Math.max(r.width, MIN_WIDTH), bar.width);
        int height = Math.max(r.height, MIN_HEIGHT);
        // The host must have a parent here, as it does after create.
        Dimension room = host.getParent().getSize();
        // The bar sits above the component. The box is pulled left and up to fit the room, then
        // clamped at 0. A top of 30 under a 50-high bar gives 0, so the bar covers the component.
        // A host bigger than the room spills past the right or bottom.
        host.setBounds(Math.max(0, Math.min(r.x, room.width - width)),
                Math.max(0, Math.min(r.y - bar.height, room.height - bar.height - height)), width, bar.height + height);
        host.revalidate();
        host.repaint();
    }

    /** Takes the editor off the canvas, which gets the keys again. */
    public void hideInlineEditor() {
        if (host != null) {
            Container parent = host.getParent();
            if (parent != null) {
                parent.remove(host);
                parent.repaint();
                parent.requestFocusInWindow();
            }
            host = null;
        }
    }

    /** Ends the editing, giving the text to the callback; nothing once it has ended. */
    public void commitAndHide() {
        if (open) {
            // Cleared first, so a second call, or one from the callback, does nothing.
            open = false;
            // Read before hiding.
            String text = getText();
            hideInlineEditor();
            callback.submitted(text);
        }
    }

    public void rollbackAndHide() {
        if (open) {
            open = false;
            hideInlineEditor();
            callback.resetted();
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        // The callback sees the key first. On SUBMIT the key is consumed and the pane never types
        // it. After the editing ends the callback is not asked.
        if (open && callback != null && callback.dispatchEvent(e) == EditorAction.SUBMIT) {
            commitAndHide();
            e.consume();
        }
        // Keys consumed earlier are not handled by the pane either.
        if (!e.isConsumed()) {
            super.processKeyEvent(e);
        }
    }
}
