/*
 * Commits an undo transaction when a properties dialog closes, so the changes collected in it
 * become one undo step described with the edited object.
 */
package hittest;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.AbstractCallbackDialog;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.model.ICanvasObject;
import undo.UndoTransaction;

public class PropertiesDialogListener implements IDialogClosedListener
{
    private ICanvasObject object;
    private UndoTransaction transaction;
    
    public PropertiesDialogListener(
            ICanvasObject object, UndoTransaction transaction)
    {
        super();
        this.object = object;
        this.transaction = transaction;
    }
    
    public void closed(AbstractCallbackDialog dialog)
    {
        // Commits on every close whatever the dialog's outcome, since the dialog argument is not
        // inspected.
        transaction.commit(SketchpadResources.formatMessage(
            "undo.set-properties.description.single", object));
    }
}
