package rus.sketchpad.gui.components;

import java.awt.Font;

/**
 * Constants of the components: the font sizes offered, and the default antiqua (serif) font of
 * symbols and formulas.
 */
public final class ComponentConstants {
    /**
     * Ascending sizes in points.
     */
    public static final int[] FONT_SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};

    private static final String ANTIQUA = "Serif";

    private ComponentConstants() {}

    public static String defaultAntiquaName() {
        return ANTIQUA;
    }

    public static Font defaultAntiqua(int style, float size) {
        // The Font constructor takes only a whole size. deriveFont sets the real float size, so
        // 10.5 stays 10.5.
        return new Font(ANTIQUA, style, 1).deriveFont(size);
    }
}
