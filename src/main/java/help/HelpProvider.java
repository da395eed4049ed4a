package help;

/**
 * Opens help topics by their help id.
 */
public interface HelpProvider {
    boolean openHelp(String helpId);
}
