package controller;

import javax.swing.SwingUtilities;

import hittest.PropertiesDialogListener;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.SketchCanvas;
import undo.UndoTransaction;

/**
 * Opens an object's properties editor over the canvas window.
 */
public final class PropertiesDialogs {
    private PropertiesDialogs() {}

    /** Modal: returns when the dialog is closed, true if OK closed it; the transaction is committed. */
    public static boolean show(SketchCanvas canvas, ISheet sheet, UndoTransaction tx, ICanvasObject object) {
        // The listener is built from the same object and transaction as the dialog. The dialog is
        // modal, so its OK state is final when read here.
        return show(canvas, sheet, tx, object, true, new PropertiesDialogListener(object, tx)).isOkPressed();
    }

    public static PropertiesEditorDialog show(SketchCanvas canvas, ISheet sheet, UndoTransaction tx,
            ICanvasObject object, boolean modal, IDialogClosedListener listener) {
        // Parented to the canvas component's window, which is null when the component is not in a
        // window.
        PropertiesEditorDialog dialog = new PropertiesEditorDialog(
                SwingUtilities.getWindowAncestor(canvas.getComponent()), canvas, tx, object, modal, listener);
        // When modal, this blocks until the dialog closes. Otherwise it returns at once and the
        // listener hears of the close.
        dialog.setVisible(true);
        return dialog;
    }
}
