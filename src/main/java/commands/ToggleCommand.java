package commands;

import actions.ActionDispatcher;

/**
 * A tool's toggle command: its id is the tool's type id, and running it activates the tool.
 */
public class ToggleCommand extends ToolCommand {
    protected ToggleCommand(ActionDispatcher dispatcher, String commandId, String toolTypeId, Object hint) {
        super(dispatcher, commandId, toolTypeId, hint);
    }

    /**
     * The command id and the tool type id are the same string, and the hint is null, so the tool
     * gets no mode.
     */
    public static ToggleCommand create(ActionDispatcher dispatcher, String typeID) {
        return new ToggleCommand(dispatcher, typeID, typeID, null);
    }

    protected boolean isToggle() {
        return true;
    }
}
