/*
 * Base controller that ties one canvas object to mouse, keyboard and focus input. Each mouse
 * handler maps the screen point into model coordinates through the owner's canvas space, then
 * dispatches a named event such as "click" or "mouseDown" on the object's event target. Key
 * handlers dispatch without a point. hoverEntered stores the undo transaction. A double press that
 * stays unconsumed opens a properties dialog with that transaction, and handleFocusLost later
 * rolls the transaction back. The properties dialog reference is static, so every tool instance
 * shares it, and a dialog still showing is confirmed through its OK action before it is replaced
 * or dropped.
 */
package hittest;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPopupMenu;

import controller.ObjectController;
import controller.PropertiesDialogs;
import eventmodel.EventArgument;
import events.EventTarget;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.ViewUtils;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.PointStyle;
import undo.UndoTransaction;

public abstract class BaseTool implements ObjectController {
    /**
     * Shared by all tools. It is set only by the listener branch of openPropertiesDialog and
     * cleared in handleFocusLost.
     */
    private static PropertiesEditorDialog propertiesDialog;

    protected final ICanvasObjectFactory factory;
    protected final ICanvasObject object;
    /**
     * Null until hoverEntered supplies one, and null again after handleFocusLost rolls it back.
     */
    protected UndoTransaction transaction;

    public BaseTool(ICanvasObjectFactory factory, ICanvasObject object) {
        assert factory != null : "Factory can't be null";
        assert object != null : "Object can't be null";

        this.factory = factory;
        this.object = object;
    }

    public void cleanup() {
    }

    public void detach() {
    }

    public ICanvasObjectFactory getFactory() {
        return factory;
    }

    /**
     * Model-space hook for subclasses. The Point overload below converts the screen point and
     * calls this, so a subclass that overrides neither overload throws here.
     */
    protected ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        throw new UnsupportedOperationException("Should be overwritten");
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point pt) {
        return proximityAt(sheet, canvas, getSpace().toModel(pt));
    }

    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle rect) {
        return intersects(sheet, canvas, getSpace().toModelRect(rect));
    }

    /**
     * Model-space counterpart of the public Rectangle overload, which converts the screen
     * rectangle with toModelRect before calling this.
     */
    protected boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D r) {
        throw new UnsupportedOperationException("Should be overwritten");
    }

    public void mouseClicked(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        object.getEventTarget().dispatch("click", event, getSpace().toModel(event.getPoint()));
    }

    public void mousePressed(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        object.getEventTarget().dispatch("mouseDown", event, getSpace().toModel(event.getPoint()));
        // The dispatch runs first, so a "mouseDown" handler that consumes the event stops the
        // dialog. Only a click count of 2 or more opens it.
        if (!event.isConsumed() && event.getClickCount() > 1)
            openPropertiesDialog(sheet, canvas, transaction);
    }

    /**
     * The space is looked up through the owner on every call, so the tool caches no coordinate
     * mapping.
     */
    public CanvasSpace getSpace() {
        return object.getOwner().getSpace();
    }
    
    public void mouseReleased(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        object.getEventTarget().dispatch("mouseUp", event, getSpace().toModel(event.getPoint()));
    }

    public void mouseDragged(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        object.getEventTarget().dispatch("mouseDrag", event, getSpace().toModel(event.getPoint()));
    }

    public void mouseMoved(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        object.getEventTarget().dispatch("mouseMove", event, getSpace().toModel(event.getPoint()));
    }

    /**
     * Wheel events are ignored by default.
     */
    public void mouseWheelMoved(ISheet sheet, ViewContext ctx, MouseWheelEvent event) {
    }

    public void keyTyped(ISheet sheet, ViewContext ctx, KeyEvent event) {
        object.getEventTarget().dispatch("keyType", event);
    }

    public void keyPressed(ISheet sheet, ViewContext ctx, KeyEvent event) {
        object.getEventTarget().dispatch("keyDown", event);
    }

    public void keyReleased(ISheet sheet, ViewContext ctx, KeyEvent event) {
        object.getEventTarget().dispatch("keyUp", event);
    }

    /**
     * Steps run in this order: "blur" is dispatched with the receiver's event target (or a null
     * argument), a showing shared dialog is confirmed, and the transaction is rolled back.
     */
    public void handleFocusLost(ISheet sheet, SketchCanvas canvas, ICanvasObject receiver) {
        EventTarget et = object.getEventTarget();
        if (receiver != null) {
            et.dispatch("blur", receiver.getEventTarget());
        } else {
            // The cast chooses the EventArgument overload of dispatch for the null argument.
            et.dispatch("blur", (EventArgument) null);
        }
        if (propertiesDialog != null) {
            if (propertiesDialog.isShowing()) {
                // The OK action runs with a null ActionEvent. It confirms the dialog while the
                // transaction has not yet been rolled back.
                propertiesDialog.okAction.actionPerformed(null);
            }
            propertiesDialog = null;
        }
        if (transaction != null) {
            transaction.rollback();
            transaction = null;
        }
    }

    /**
     * The transaction must be non-null. It is kept for later dialogs and resizes, then "focus" is
     * dispatched with the target of the object that lost focus, or null.
     */
    public void hoverEntered(ISheet sheet, SketchCanvas canvas, ICanvasObject blurredObject, UndoTransaction tx) {
        assert tx != null : "Tx can't be null";
        transaction = tx;

        EventTarget et = object.getEventTarget();
        if (blurredObject != null) {
            et.dispatch("focus", blurredObject.getEventTarget());
        } else {
            et.dispatch("focus", (EventArgument) null);
        }
    }

    public void fillPopupMenu(ISheet sheet, SketchCanvas canvas, MouseEvent event, final JPopupMenu menu) {
        Style style = object.getStyle();
        // Only a line style adds the pen-styles menu item. A point style, or any other style, adds
        // nothing.
        if (style instanceof LineStyle) {
            menu.add(sheet.getWorkbook().getApplication().getViewManager().getCommandManager()
                    .getCommand("pen-styles-group").createMenuItem());
        } else if (style instanceof PointStyle) {
        }

    }

    /**
     * Returns true without opening anything when the object isn't editable or the sheet isn't in
     * editor mode. With null options the result of PropertiesDialogs.show is returned. Otherwise a
     * shared dialog still showing is confirmed first, the new dialog replaces it in the static
     * field, and the result is always true.
     */
    public boolean openPropertiesDialog(ISheet sheet, SketchCanvas canvas, UndoTransaction tx, IDialogClosedListener options) {
        if (!CanvasObjectUtils.isEditable(object, sheet) || !CanvasObjectUtils.isEditorMode(sheet))
            return true;
        if (options == null) {
            return PropertiesDialogs.show(canvas, sheet, tx, object);
        } else {
            if (propertiesDialog != null && propertiesDialog.isShowing()) {
                propertiesDialog.okAction.actionPerformed(null);
            }
            propertiesDialog = PropertiesDialogs.show(canvas, sheet, tx, object, false, options);
            return true;
        }
    }

    /**
     * Always passes a PropertiesDialogListener, so this form always takes the shared-dialog
     * branch.
     */
    protected boolean openPropertiesDialog(ISheet sheet, SketchCanvas canvas, UndoTransaction tx) {
        return openPropertiesDialog(sheet, canvas, tx, new PropertiesDialogListener(object, tx));
    }

    public String getTooltip() {
        String text;
        // With the default tooltip on, an object that prints as "A" with tooltip "B" gives "A B".
        if (object.isShowDefaultTooltip()) {
            text = String.format("%1$s %2$s", object, object.getTooltip());
        } else {
            text = object.getTooltip();
        }
        // Wrapped text is unwrapped unless it is also raw. Raw wrapped text and unwrapped text are
        // returned as they are.
        if (ViewUtils.isWrapped(text) && !ViewUtils.isRaw(text)) {
            return ViewUtils.unwrap(text);
        } else {
            return text;
        }
    }

}
