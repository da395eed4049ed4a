package editing;

import core.CommandInvocation;

/**
 * The "cut" command: copies the selection, then the delete command deletes it.
 */
public class CutController extends CopyController {
    public CutController() {
        super("cut");
    }

    public void cut(CommandInvocation event) {
        // An empty selection cuts nothing, and delete is not run.
        if (!getActiveSheet().getSelection().empty()) {
            // Copy runs first, while the selection still exists.
            copy(event);
            getActionDispatcher().getCommandManager().getCommand("delete").execute();
        }
    }
}
