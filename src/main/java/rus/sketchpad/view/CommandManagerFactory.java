package rus.sketchpad.view;

import java.util.ResourceBundle;

import org.pietschy.command.CommandManager;
import org.pietschy.command.ComponentFactory;

import rus.sketchpad.gui.commands.CommandOptions;
import rus.sketchpad.gui.commands.CommandRegistry;

/**
 * Builds the command manager whose faces are read through the message bundle.
 */
public class CommandManagerFactory {
    /** The flag, the options and the registry configure nothing the stand-in library offers. */
    public static CommandManager createCommandManager(ResourceBundle bundle, boolean flag, CommandOptions options,
            CommandRegistry registry, ComponentFactory componentFactory) {
        // Each call builds a new manager from the bundle and the component factory.
        return new CommandManager(bundle, componentFactory);
    }
}
