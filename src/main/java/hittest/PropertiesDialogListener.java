package hittest;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.dialogs.AbstractCallbackDialog;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.model.ICanvasObject;
import undo.UndoTransaction;

/**
 * Commits the open undo transaction as one named entry when the properties dialog closes.
 */
public class PropertiesDialogListener implements IDialogClosedListener
{
    private ICanvasObject object;
    private UndoTransaction undoManager;
    
    public PropertiesDialogListener(
            ICanvasObject object, UndoTransaction undoManager)
    {
        super();
        this.object = object;
        this.undoManager = undoManager;
    }
    
    /**
     * Commits on every close, so a cancelled dialog records whatever the transaction already
     * holds.
     */
    public void closed(AbstractCallbackDialog dialog)
    {
        undoManager.commit(SketchpadResources.formatMessage(
            "undo.set-properties.description.single", object));
    }
}
