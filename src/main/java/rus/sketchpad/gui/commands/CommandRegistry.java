package rus.sketchpad.gui.commands;

/**
 * The program's one registry of command kinds, handed to the command manager factory.
 */
public class CommandRegistry {
    private static final CommandRegistry INSTANCE = new CommandRegistry();

    /**
     * Private, so INSTANCE, built when the class loads, is the only registry.
     */
    private CommandRegistry() {
    }

    public static CommandRegistry getInstance() {
        return INSTANCE;
    }
}
