package input;

import org.pietschy.command.aC_2;
import org.pietschy.command.aG_2;

public class CommandState extends KeyState {

    private final String commandId;

    private final aG_2 cman;

    /**
     * The state name defaults to the command id.
     */
    public CommandState(aG_2 cman, String cmdId) {
        super(cmdId);
        // A null cman is rejected at construction rather than on first entry.
        if (cman == null)
            throw new NullPointerException("CommandManager can't be null");

        this.commandId = cmdId;
        this.cman = cman;
    }

    public CommandState(String name, String cmdId, aG_2 cman) {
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

        // The lookup by commandId runs on every entry, and an unknown id throws.
        aC_2 controller = cman
                .cv(commandId);
        if (controller == null)
            throw new IllegalStateException(
                    "Attempted to switch to invalid controller: " + commandId);

        // A disabled command is skipped, yet this state still becomes current. Hints are set
        // before execute so that the execution can read them.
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
