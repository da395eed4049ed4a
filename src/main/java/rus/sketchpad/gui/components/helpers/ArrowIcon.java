package rus.sketchpad.gui.components.helpers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small arrow pointing down, the mark of a button that opens a menu.
 */
public class ArrowIcon implements Icon {
    private final Color color;

    public ArrowIcon() {
        this(Color.BLACK);
    }

    public ArrowIcon(Color color) {
        this.color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        // A filled triangle from (x, y+2) to (x+8, y+2) that points down to (x+4, y+6), inside the
        // 9 by 8 size below.
        g.fillPolygon(new int[] {x, x + 8, x + 4}, new int[] {y + 2, y + 2, y + 6}, 3);
    }

    public int getIconWidth() {
        return 9;
    }

    public int getIconHeight() {
        return 8;
    }
}
