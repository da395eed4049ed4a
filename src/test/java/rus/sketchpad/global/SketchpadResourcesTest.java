/*
 * Loads the message and icon bundles, then checks formatting of a two-argument message, and that
 * an unknown key comes back as its own text with no icon.
 */
package rus.sketchpad.global;

import static org.junit.Assert.*;

import org.junit.Test;

public class SketchpadResourcesTest {

    @Test
    public void formatsMessagesAndReadsMissingKeysAsTheKey() {
        SketchpadResources.loadResources("resources/message_resources", "resources/icon_resources");
        assertEquals("Cannot show the help topic \"intro\". No file", 
                SketchpadResources.formatMessage("error.showing-help", "intro", "No file"));
        assertEquals("no.such.key", SketchpadResources.getString("no.such.key"));
        assertNull(SketchpadResources.getIcon("no.such.key"));
    }
}
