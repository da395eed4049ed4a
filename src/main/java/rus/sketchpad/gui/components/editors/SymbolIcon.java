/*
 * Draws a single character as a fixed-size icon, centred by the font's metrics and coloured with
 * the foreground of the component it is painted on.
 */
package rus.sketchpad.gui.components.editors;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * One character drawn in the centre of a box of the given size.
 */
public class SymbolIcon implements Icon {
    private final String symbol;
    private final Font font;
    private final int width;
    private final int height;

    public SymbolIcon(char symbol, Font font, int width, int height) {
        this.symbol = String.valueOf(symbol);
        this.font = font;
        this.width = width;
        this.height = height;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy, so the hint, font and colour set here do not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(font);
        g2.setColor(c.getForeground());
        FontMetrics metrics = g2.getFontMetrics();
        // Example: a width of 20 and a string width of 8 give x + 6. A height of 20, a font height
        // of 14 and an ascent of 11 put the baseline at y + 3 + 11.
        g2.drawString(symbol, x + (width - metrics.stringWidth(symbol)) / 2,
                y + (height - metrics.getHeight()) / 2 + metrics.getAscent());
        g2.dispose();
    }

    public int getIconWidth() {
        return width;
    }

    public int getIconHeight() {
        return height;
    }
}
