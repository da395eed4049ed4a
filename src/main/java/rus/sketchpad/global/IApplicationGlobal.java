package rus.sketchpad.global;

import java.net.URL;

import actions.ActionDispatcher;
import help.HelpProvider;
import settings.ConstructionDefaults;
import settings.SketchpadSettings;

/**
 * The running program as its controllers and tools see it.
 */
public interface IApplicationGlobal {
    ViewManager getViewManager();

    ModeSettings getModeSettings();

    ConstructionDefaults getConstructionDefaults();

    HelpProvider getHelpBroker();

    /** Shows the page; false when it cannot be read. */
    boolean openURL(URL url);

    SketchpadSettings getGlobalSettings();

    Workbook getWorkbook();

    ActionDispatcher getActionDispatcher();

    /** The registry of the typed factories, where the components are found by factory id. */
    GlobalFactory getGlobalFactory();
}
