package rus.sketchpad.gui.commands;

/**
 * Options of the command manager; the stand-in library has none to set yet.
 */
public class CommandOptions {
    /**
     * Holds no state, so every instance acts alike whatever flags it is given.
     */
    public CommandOptions(boolean first, boolean second) {
    }
}
