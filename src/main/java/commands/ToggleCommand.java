package commands;

import org.pietschy.command.aC_2;

import actions.ActionDispatcher;
import control.CommandEvent;

/**
 * A tool's toggle command: its id is the tool's type id, and running it activates the tool.
 */
public class ToggleCommand extends aC_2 {
    private final ActionDispatcher dispatcher;
    private final String toolTypeId;
    private final Object hint;

    protected ToggleCommand(ActionDispatcher dispatcher, String commandId, String toolTypeId, Object hint) {
        super(dispatcher.getCommandManager(), commandId);
        this.dispatcher = dispatcher;
        this.toolTypeId = toolTypeId;
        this.hint = hint;
    }

    public static ToggleCommand create(ActionDispatcher dispatcher, String typeID) {
        return new ToggleCommand(dispatcher, typeID, typeID, null);
    }

    protected boolean isToggle() {
        return true;
    }

    protected void handleExecute() {
        dispatcher.performCommand(toolTypeId, new CommandEvent(this, hint));
    }
}
