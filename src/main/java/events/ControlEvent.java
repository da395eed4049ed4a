package events;

import control.CommandEvent;

/**
 * The run of a command that starts a machine-driven command.
 */
public class ControlEvent {
    /**
     * Set once by the constructor and never checked for null.
     */
    private final CommandEvent command;

    public ControlEvent(CommandEvent command) {
        this.command = command;
    }

    public CommandEvent getCommand() {
        return command;
    }
}
