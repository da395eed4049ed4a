/*
 * Reads the help node of the applet settings document from the class path. A present value comes
 * back as stored, a node with no value yields the passed default null, and a chain of missing
 * nodes still resolves and returns its default.
 */
package settings;

import static org.junit.Assert.*;

import org.junit.Test;

import persistence.XmlSettingsSource;
import resource.ClassPathResource;

public class SketchpadSettingsTest {

    @Test
    public void readsNodesOfTheSettingsDocumentAndDefaultsForMissingOnes() throws Exception {
        SettingsNode help = new SketchpadSettings(new XmlSettingsSource(
                new ClassPathResource("/resources/applet-settings.xml")), null).getLoadNode().getNode("help");
        assertEquals("./help", help.getNode("help-folder").getString(null));
        assertNull(help.getNode("help-url").getString(null));
        assertEquals("x", help.getNode("no").getNode("such").getString("x"));
    }
}
