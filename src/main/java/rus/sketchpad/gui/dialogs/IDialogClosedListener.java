package rus.sketchpad.gui.dialogs;

/**
 * Told when a callback dialog closes, whichever way it was closed.
 */
public interface IDialogClosedListener {
    /**
     * The closed dialog is passed in, so one listener can serve several dialogs.
     */
    void closed(AbstractCallbackDialog dialog);
}
