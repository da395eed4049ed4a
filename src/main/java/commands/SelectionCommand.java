package commands;

import actions.ActionDispatcher;
import app.tools.ToolMode;

/**
 * A toggle command that hands a selection mode to the tool of toolTypeId.
 */
public class SelectionCommand extends ToggleCommand {
    /**
     * The hint is typed as a ToolMode here, so a selection command always hands its tool a mode.
     */
    private SelectionCommand(ActionDispatcher dispatcher, String commandId, String toolTypeId, ToolMode hint) {
        super(dispatcher, commandId, toolTypeId, hint);
    }

    /**
     * Unlike ToggleCommand.create, the command id and the tool's type id may differ here.
     */
    public static SelectionCommand create(ActionDispatcher dispatcher, String commandId, String toolTypeId,
            ToolMode hint) {
        return new SelectionCommand(dispatcher, commandId, toolTypeId, hint);
    }
}
