package core;

import org.pietschy.command.ActionCommand;

/**
 * A run of a controller's command, handed to the handler method the command names.
 */
public class ParentException {
    private final ActionCommand command;

    public ParentException(ActionCommand command) {
        this.command = command;
    }

    public ActionCommand getCommand() {
        return command;
    }
}
