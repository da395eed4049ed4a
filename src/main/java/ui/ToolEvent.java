package ui;

import java.util.EventObject;

import org.pietschy.command.aC_2;

/**
 * Announces that a tool was selected through a command.
 */
public class ToolEvent extends EventObject {
    private final aC_2 command;

    public ToolEvent(Object tool, aC_2 command) {
        super(tool);
        this.command = command;
    }

    public aC_2 getActionCommand() {
        return command;
    }
}
