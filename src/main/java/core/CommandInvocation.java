package core;

import org.pietschy.command.ActionCommand;

/**
 * A run of a controller's command, handed to the handler method the command names.
 */
public class CommandInvocation {
    private final ActionCommand command;

    /**
     * Keeps the command as given; a null command is not rejected here.
     */
    public CommandInvocation(ActionCommand command) {
        this.command = command;
    }

    public ActionCommand getCommand() {
        return command;
    }
}
