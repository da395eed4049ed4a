package core;

import org.pietschy.command.aC_2;

/**
 * A run of a controller's command, handed to the handler method the command names.
 */
public class ParentException {
    private final aC_2 command;

    public ParentException(aC_2 command) {
        this.command = command;
    }

    public aC_2 getCommand() {
        return command;
    }
}
