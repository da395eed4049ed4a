package control;

import org.pietschy.command.ActionCommand;

/**
 * A run of a tool's command: the command and the hint it was created with.
 */
public class CommandEvent {
    private final ActionCommand command;
    private final Object defaultHint;

    /**
     * The hint is fixed when the command is created and may be null, as it is for a toggle
     * command.
     */
    public CommandEvent(ActionCommand command, Object defaultHint) {
        this.command = command;
        this.defaultHint = defaultHint;
    }

    public ActionCommand getActionCommand() {
        return command;
    }

    public Object getDefaultHint() {
        return defaultHint;
    }
}
