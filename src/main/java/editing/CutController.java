package editing;

import core.ParentException;

/**
 * The "cut" command: copies the selection, then the delete command deletes it.
 */
public class CutController extends CopyController {
    public CutController() {
        super("cut");
    }

    public void cut(ParentException event) {
        if (!getActiveSheet().getSelection().empty()) {
            copy(event);
            getActionDispatcher().getCommandManager().getCommand("delete").execute();
        }
    }
}
