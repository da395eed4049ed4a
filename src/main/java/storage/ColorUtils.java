/*
 * Converts colors to hex text and back; parse reads through Long because eight digits overflow
 * int, taking alpha only above seven characters.
 */
package storage;

import java.awt.Color;

/**
 * Colors as text: "#rrggbb", or "#aarrggbb" with alpha.
 */
public class ColorUtils {

    public static String format(Color color, boolean withAlpha) {
        return withAlpha ? String.format("#%08x", color.getRGB()) : String.format("#%06x", color.getRGB() & 0xffffff);
    }

    public static Color parse(String text) {
        return new Color((int) Long.parseLong(text.substring(1), 16), text.length() > 7);
    }
}
