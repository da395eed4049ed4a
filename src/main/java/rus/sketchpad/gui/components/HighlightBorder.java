package rus.sketchpad.gui.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * A thick highlight frame: a line of the highlight colour edged on both sides with the outer colour.
 */
public class HighlightBorder extends AbstractBorder {
    private final int thickness;
    private final Color outer;
    private final Color inner;

    public HighlightBorder(int thickness, Color outer, Color inner) {
        this.thickness = thickness;
        this.outer = outer;
        this.inner = inner;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Draws nested one-pixel frames, one pixel further in per step. Thickness 4 draws outer,
        // inner, inner, outer; thickness 1 draws only outer; 0 draws nothing.
        for (int i = 0; i < thickness; i++) {
            g.setColor(i == 0 || i == thickness - 1 ? outer : inner);
            // drawRect covers width + 1 pixels, so the -1 keeps each frame inside the border's
            // box.
            g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
        }
    }
}
