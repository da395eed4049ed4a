package galnovio;

import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.gui.dialogs.AbstractCallbackDialog;
import rus.sketchpad.gui.dialogs.IDialogClosedListener;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;

/**
 * Custom "dialog closed" listener, which reports the dialog result
 * to the owning control
 */
class DialogCloseListener implements IDialogClosedListener {

    final PropertiesEditorTool owner;

    DialogCloseListener(PropertiesEditorTool owner) {
        this.owner = owner;
    } 

    /**
     * The dialog is expected to be a PropertiesEditorDialog. Either way, one Boolean argument is
     * pushed before the default event, so the next step can always pop the result.
     */
    public void closed(AbstractCallbackDialog dialog) {
        // if ok, then notify controller with a positive result
        if ( ((PropertiesEditorDialog)dialog).isOkPressed() ) {
            owner.pushArgument(Boolean.TRUE);
            owner.fireEvent(AbstractStep.DEFAULT_EVENT); 
        } else {
        // else, notify it with a negative result
            owner.pushArgument(Boolean.FALSE);
            owner.fireEvent(AbstractStep.DEFAULT_EVENT);
        }
    }
}
