package rus.sketchpad.gui.components;

import java.awt.Font;

/**
 * Shared look of the program's components.
 */
public final class ComponentConstants {
    private ComponentConstants() {}

    /** The program's serif (antiqua) font. */
    public static Font defaultAntiqua(int style, float size) {
        return new Font(Font.SERIF, style, 1).deriveFont(size);
    }
}
