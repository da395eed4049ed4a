package rus.sketchpad.global;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.model.ICanvasObject;

/**
 * The program's message and icon bundles; a key that is not loaded reads as itself.
 */
public final class SketchpadResources {
    /**
     * Warnings for missing keys go to the commons-logging log of this class.
     */
    private static final Log log = LogFactory.getLog(SketchpadResources.class);
    private static ResourceBundle messages;
    private static ResourceBundle icons;

    private SketchpadResources() {
    }

    /**
     * Until this runs, getString returns each key as it is and getIcon returns null.
     */
    public static void loadResources(String messageBundle, String iconBundle) {
        messages = ResourceBundle.getBundle(messageBundle);
        icons = ResourceBundle.getBundle(iconBundle);
    }

    public static ResourceBundle getResourceBundle() {
        return messages;
    }

    public static String getString(String key) {
        // A missing key is logged and shown as the key itself, so the bundle's
        // MissingResourceException never reaches the caller.
        if (messages != null && messages.containsKey(key)) {
            return messages.getString(key);
        }
        log.warn("Missing message '" + key + "'");
        return key;
    }

    public static String formatMessage(String key, Object... args) {
        // The message text is MessageFormat syntax: braces are placeholders and a literal single
        // quote must be written twice.
        return MessageFormat.format(getString(key), args);
    }

    /**
     * Formats the message with the names of the objects, comma-separated, as its argument.
     */
    public static String formatUndo(String key, List objects) {
        StringBuilder names = new StringBuilder();
        // Each element must be an ICanvasObject. Objects named "A" and "B" give "A, B", and an
        // empty list gives "".
        for (Iterator i = objects.iterator(); i.hasNext();) {
            names.append(((ICanvasObject) i.next()).getName());
            if (i.hasNext()) {
                names.append(", ");
            }
        }
        return formatMessage(key, names.toString());
    }

    /**
     * @return the icon at the classpath path the icon bundle gives for the key, or null
     */
    public static ImageIcon getIcon(String key) {
        if (icons == null || !icons.containsKey(key)) {
            return null;
        }
        // The bundle's path is taken from the classpath root, because the leading "/" stops
        // getResource from resolving it against this class's package.
        URL url = SketchpadResources.class.getResource("/" + icons.getString(key));
        return url == null ? null : new ImageIcon(url);
    }
}
