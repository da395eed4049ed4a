package rus.sketchpad.view;

import java.util.ResourceBundle;

import org.pietschy.command.aG_2;
import org.pietschy.command.aH_2;

import rus.sketchpad.gui.commands.CommandOptions;
import rus.sketchpad.gui.commands.CommandRegistry;

/**
 * Builds the command manager whose faces are read through the message bundle.
 */
public class CommandManagerFactory {
    /** The flag, the options and the registry configure nothing the stand-in library offers. */
    public static aG_2 createCommandManager(ResourceBundle bundle, boolean flag, CommandOptions options,
            CommandRegistry registry, aH_2 componentFactory) {
        return new aG_2(bundle, componentFactory);
    }
}
