package rus.sketchpad.model.impl.decorative.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * The draggable border around a component or frame, in view coordinates: a ring WIDTH pixels wide
 * around the inner rectangle.
 */
public class ComponentBorder {
    private static final double WIDTH = 5;

    private Rectangle2D inner = new Rectangle2D.Double();

    public void setInnerRectangle(Rectangle2D rectangle) {
        inner = rectangle;
    }

    /** The inner rectangle together with the ring. */
    public Shape getFullBorder() {
        return new Rectangle2D.Double(inner.getX() - WIDTH, inner.getY() - WIDTH,
                inner.getWidth() + 2 * WIDTH, inner.getHeight() + 2 * WIDTH);
    }

    public void paintDecoration(Graphics2D g, Color color) {
        Area ring = new Area(getFullBorder());
        ring.subtract(new Area(inner));
        g.setColor(color);
        g.fill(ring);
    }
}
