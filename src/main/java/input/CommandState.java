/*
 * A key state that runs a command when the dispatcher enters it. The command is looked up by id in
 * the CommandManager at entry time, not at construction, so it only has to be registered by the
 * time the state is entered.
 */
package input;

import org.pietschy.command.ActionCommand;
import org.pietschy.command.CommandManager;

public class CommandState extends KeyState {

    private final String commandId;

    private final CommandManager cman;

    /**
     * The command id doubles as the state name. A null manager is rejected here instead of failing
     * later on entry.
     */
    public CommandState(CommandManager cman, String cmdId) {
        super(cmdId);
        if (cman == null)
            throw new NullPointerException("CommandManager can't be null");

        this.commandId = cmdId;
        this.cman = cman;
    }

    public CommandState(String name, String cmdId, CommandManager cman) {
        super(name);
        if (cman == null)
            throw new NullPointerException("CommandManager can't be null");

        this.commandId = cmdId;
        this.cman = cman;
    }

    public String getCommandId() {
        return commandId;
    }

    @Override
    public void enter(KeyState from, KeyboardDispatcher context) {
        super.enter(from, context);

        // An unknown id throws, but a known command that is disabled is skipped without any error.
        // Before it runs, the hints hand the command an unpin request and this dispatcher as its
        // invoker.
        ActionCommand controller = cman
                .getCommand(commandId);
        if (controller == null)
            throw new IllegalStateException(
                    "Attempted to switch to invalid controller: " + commandId);

        if (controller.isEnabled()) {
            controller.putHint("pinning-behaviour", ui.PinningBehaviour.UNPIN_ME);
            controller.putHint("org.pietschy.command.invoker", context);
            controller.execute();
        }

    }

    public String toString() {
        return "controller[" + commandId + "]";
    }
}
