package commands;

import org.pietschy.command.ActionCommand;

import actions.ActionDispatcher;
import control.CommandEvent;

/**
 * A command that hands its hint to the tool of a type id through the action dispatcher.
 */
public class ToolCommand extends ActionCommand {
    private final ActionDispatcher dispatcher;
    private final String toolTypeId;
    private final Object hint;

    protected ToolCommand(ActionDispatcher dispatcher, String commandId, String toolTypeId, Object hint) {
        // The dispatcher is used before it is stored, so it must not be null.
        super(dispatcher.getCommandManager(), commandId);
        this.dispatcher = dispatcher;
        this.toolTypeId = toolTypeId;
        this.hint = hint;
    }

    /** Registers the command under commandId in the dispatcher's command manager. */
    public static ToolCommand create(ActionDispatcher dispatcher, String commandId, String toolTypeId,
            Object hint) {
        return new ToolCommand(dispatcher, commandId, toolTypeId, hint);
    }

    protected void handleExecute() {
        // Each run builds a fresh event with this command and the hint fixed at creation. The
        // dispatcher picks the tool by toolTypeId, not by the command id.
        dispatcher.performCommand(toolTypeId, new CommandEvent(this, hint));
    }
}
