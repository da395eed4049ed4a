package control;

import org.pietschy.command.aC_2;

/**
 * A run of a tool's command: the command and the hint it was created with.
 */
public class CommandEvent {
    private final aC_2 command;
    private final Object defaultHint;

    public CommandEvent(aC_2 command, Object defaultHint) {
        this.command = command;
        this.defaultHint = defaultHint;
    }

    public aC_2 getActionCommand() {
        return command;
    }

    public Object getDefaultHint() {
        return defaultHint;
    }
}
