package rus.sketchpad.gui.initializers.impl;

import java.util.Arrays;

import actions.ActionDispatcher;

import controllers.PropertiesController;
import controllers.ScriptsController;
import controllers.SettingsController;

import rus.sketchpad.control.impl.controllers.ExportAsAppletController;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.gui.initializers.InitializerFactory;

import tools.FunctionTool;

/**
 * The application's initializer: FastAppletInitializer's beans, for the application type. What
 * differs is the type it accepts, its mode settings (the application edits, the applet does not),
 * and the commands only the application offers, joined after the applet's controllers and tools:
 * the export as applet, the function tool, the scripts of an object and the properties dialogs.
 */
public class FastApplicationInitializer extends FastAppletInitializer {
    /**
     * True is the application's mode; the applet is given other settings.
     */
    private final ModeSettings modeSettings = new ModeSettings(true);

    public boolean isApplicationTypeSupported(String applicationType) {
        // Throws NullPointerException if applicationType is null.
        return applicationType.equals(InitializerFactory.APPLICATION_TYPE_STANDALONE);
    }

    protected Object createBean(String id) throws Exception {
        if (id.equals("mode-settings")) {
            // Always the same instance; super is never asked for the mode settings.
            return modeSettings;
        }
        Object bean = super.createBean(id);
        // Added after super has set up the dispatcher, so these follow the applet's controllers
        // and tools.
        if (id.equals("action-dispatcher")) {
            ((ActionDispatcher) bean).addActionControllers(Arrays.asList(new Object[] {
                new ExportAsAppletController(),
                new FunctionTool(),
                new ScriptsController(),
                new PropertiesController(),
                new SettingsController(),
            }));
        }
        return bean;
    }

    /**
     * Marker returned for beans that exist only for their setup side effect.
     */
    static class SetupMarker {

        SetupMarker(FastApplicationInitializer initializer) {
            owner = initializer;
        }

        final FastApplicationInitializer owner;

    } //class SetupMarker
}
