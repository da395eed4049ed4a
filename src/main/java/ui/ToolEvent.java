package ui;

import java.util.EventObject;

import org.pietschy.command.ActionCommand;

/**
 * Announces that a tool was selected through a command.
 */
public class ToolEvent extends EventObject {
    private final ActionCommand command;

    public ToolEvent(Object tool, ActionCommand command) {
        // The source is the tool that was selected, and command is what selected it.
        super(tool);
        this.command = command;
    }

    public ActionCommand getActionCommand() {
        return command;
    }
}
