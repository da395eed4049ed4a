package galnovio;

import controller.PropertiesDialogs;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.StepEvent;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.ICanvasObject;
import undo.UndoTransaction;

/**
 * The step that edits an object in its properties dialog, within its command's transaction: when
 * the dialog closes, OK or Cancel is pushed as a Boolean and the default event fired
 * (DialogCloseListener). A run dropped while the dialog is open closes it unanswered.
 */
public class PropertiesEditorTool extends AbstractStep {
    private ICanvasObject object;
    private UndoTransaction transaction;
    private PropertiesEditorDialog dialog;

    public PropertiesEditorTool(String name, String description, String hint) {
        super(name, description, hint);
    }

    /** The object the next start edits, and the transaction its changes go into. */
    public void edit(ICanvasObject object, UndoTransaction transaction) {
        // Must be set before start, which opens the dialog for these values.
        this.object = object;
        this.transaction = transaction;
    }

    public void start() {
        super.start();
        // The dialog reports its closing through DialogCloseListener, which pushes the answer and
        // fires the event.
        dialog = PropertiesDialogs.show(getViewCanvas(), getSheet(), transaction, object, false,
                new DialogCloseListener(this));
    }

    public void end() {
        super.end();
        // A dialog already closed by its answer is not displayable and is not disposed again.
        if (dialog != null && dialog.isDisplayable()) {
            dialog.dispose();
        }
        dialog = null;
    }

    /**
     * Overridden so DialogCloseListener, in this package, can call it.
     */
    protected void pushArgument(Object argument) {
        super.pushArgument(argument);
    }

    /**
     * Overridden so DialogCloseListener, in this package, can call it.
     */
    protected void fireEvent(StepEvent event) {
        super.fireEvent(event);
    }
}
