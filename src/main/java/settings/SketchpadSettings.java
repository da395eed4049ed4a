package settings;

import java.io.IOException;

import persistence.XmlSettingsSource;
import rus.sketchpad.global.GlobalFactory;
import xml.XmlException;

/**
 * The program's settings, loaded from their source when the program starts.
 */
public class SketchpadSettings {
    private final SettingsNode loadNode;

    public SketchpadSettings(XmlSettingsSource source, GlobalFactory factory) throws IOException, XmlException {
        // The settings are loaded once, here. An IO or XML failure propagates, and no settings
        // object is made.
        loadNode = source.load();
    }

    /**
     * @return the root of the settings as loaded
     */
    public SettingsNode getLoadNode() {
        return loadNode;
    }
}
