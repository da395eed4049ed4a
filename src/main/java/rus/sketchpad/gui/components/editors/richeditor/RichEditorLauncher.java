package rus.sketchpad.gui.components.editors.richeditor;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import adapters.BorderAdapter;
import adapters.StyleAdapter;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.gui.dialogs.ObjectDialogHolder;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.view.SketchCanvas;
import scripting.ScriptExpression;

/**
 * The inline editor of a script: an expression panel over the component inside the border,
 * opened on the script. The callback sees the panel's keys and the mouse presses outside it
 * first; when it answers SUBMIT the editing ends and the callback gets the panel's script.
 * Escape ends it without a change. The press that ends the editing goes on to where it was aimed
 * only when the last event is dispatched. The panel keeps its own look, so the style is not used.
 */
public class RichEditorLauncher implements KeyListener, AWTEventListener {
    private final ExpressionPanel panel = new ExpressionPanel();
    private final SketchCanvas canvas;
    private final EditorCallback callback;
    /**
     * False by default: the press that ends the editing is consumed.
     */
    private boolean dispatchLastEvent;
    /**
     * Open from construction, since create opens the editor at once.
     */
    private boolean open = true;

    private RichEditorLauncher(SketchCanvas canvas, EditorCallback callback) {
        this.canvas = canvas;
        this.callback = callback;
    }

    public static RichEditorLauncher create(BorderAdapter border, StyleAdapter style, ObjectDialogHolder dialogs,
            ScriptExpression source, SketchCanvas canvas, IApplicationGlobal application, ISheet sheet,
            EditorCallback callback) {
        RichEditorLauncher launcher = new RichEditorLauncher(canvas, callback);
        ExpressionPanel panel = launcher.panel;
        panel.setNamesResolver(new SheetNameResolver(sheet));
        panel.setSource(source);
        // names are typed: no list of the panel holds a function's variable
        panel.setValidatingMode(false);
        // The callback hears of the panel before the panel is placed or listens.
        callback.editorCreated(panel);
        // over the component, as far as the canvas lets it
        Rectangle r = border.getBounds();
        Dimension size = panel.getPreferredSize();
        Dimension room = canvas.getComponent().getSize();
        // Clamped to the canvas. Room 400, panel 150, left 300 gives min(300, 250) = 250. A panel
        // wider than the room goes to 0.
        panel.setBounds(Math.max(0, Math.min(r.x, room.width - size.width)),
                Math.max(0, Math.min(r.y, room.height - size.height)), size.width, size.height);
        // Index 0 is painted last, so the panel lies on top.
        canvas.getComponent().add(panel, 0);
        panel.validate();
        // Only keys in these two components reach the callback.
        panel.txtExpression.addKeyListener(launcher);
        panel.jsEditor.addKeyListener(launcher);
        // A mouse listener on the whole program. close removes it, so every ending of the editing
        // must go through close.
        Toolkit.getDefaultToolkit().addAWTEventListener(launcher, AWTEvent.MOUSE_EVENT_MASK);
        panel.txtExpression.requestFocusInWindow();
        return launcher;
    }

    public void setDispatchLastEvent(boolean dispatchLastEvent) {
        this.dispatchLastEvent = dispatchLastEvent;
    }

    public boolean isOpen() {
        return open;
    }

    /** Ends the editing, giving the panel's script to the callback; nothing once it has ended. */
    public void commitAndHide() {
        if (close()) {
            callback.submitted(panel.getSource());
        }
    }

    public void rollbackAndHide() {
        if (close()) {
            callback.resetted();
        }
    }

    private boolean close() {
        if (!open) {
            return false;
        }
        open = false;
        // Removed first, so no mouse event reaches the callback once the editing has ended.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        Container parent = panel.getParent();
        if (parent != null) {
            parent.remove(panel);
            parent.repaint();
            parent.requestFocusInWindow();
        }
        canvas.setDirty(true);
        return true;
    }

    public void keyPressed(KeyEvent e) {
        // Escape is consumed and rolls back without asking the callback.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            e.consume();
            rollbackAndHide();
        } else {
            keyEvent(e);
        }
    }

    public void keyReleased(KeyEvent e) {
        keyEvent(e);
    }

    public void keyTyped(KeyEvent e) {
        keyEvent(e);
    }

    private void keyEvent(KeyEvent e) {
        // After the end, events are ignored. The submitting key is consumed so the field does not
        // act on it.
        if (open && callback.dispatchEvent(e) == EditorAction.SUBMIT) {
            e.consume();
            commitAndHide();
        }
    }

    /** In the panel, or in a popup (a list's drop-down) that a component of the panel opened. */
    private boolean isInside(Component c) {
        // A popup's parents do not lead to the panel, so it is followed through its invoker. The
        // loop ends at the panel (inside) or null (outside); a null component counts as outside.
        while (c != null && c != panel) {
            c = c instanceof JPopupMenu ? ((JPopupMenu) c).getInvoker() : c.getParent();
        }
        return c != null;
    }

    /** A mouse event anywhere in the program. */
    public void eventDispatched(AWTEvent event) {
        // Registered for mouse events only, so the cast holds.
        MouseEvent e = (MouseEvent) event;
        // Presses in the panel are the panel's own. Only those outside it reach the callback.
        if (!open || isInside(e.getComponent())) {
            return;
        }
        if (callback.dispatchEvent(e) == EditorAction.SUBMIT) {
            commitAndHide();
            // Consumed after the commit unless the last event is to be dispatched.
            if (!dispatchLastEvent) {
                e.consume();
            }
        }
    }
}
