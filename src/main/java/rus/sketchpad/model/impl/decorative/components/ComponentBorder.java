package rus.sketchpad.model.impl.decorative.components;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The draggable border around a component or frame, in view coordinates: a ring WIDTH pixels wide
 * around the inner rectangle. The ring holds eight handles, at the corners and the middles of the
 * edges, which resize; the rest of the ring moves. Handle codes are bits: 0x01 move, 0x02 top,
 * 0x04 left, 0x08 bottom, 0x10 right; a corner combines two. The tools name the same tests two
 * ways: the inside is isOnBorder or isInside, the ring isInResizeZone or isOnEdge, and the handle
 * getResizeDirection or getHandleAt.
 */
public class ComponentBorder {
    private static final double WIDTH = 5;

    private Rectangle2D inner = new Rectangle2D.Double();

    public void setInnerRectangle(Rectangle2D rectangle) {
        inner = rectangle;
    }

    /** Puts the inner rectangle where the component of that shape is shown. */
    public void attach(SwingComponentShape shape, Point2D origin) {
        setInnerRectangle(new Rectangle2D.Double(origin.getX(), origin.getY(), shape.getWidth(), shape.getHeight()));
    }

    public void updateShape(SwingComponentShape shape, Point2D origin) {
        attach(shape, origin);
    }

    public Rectangle2D getInnerRectangle() {
        return inner;
    }

    /** The inner rectangle together with the ring. */
    public Shape getFullBorder() {
        return new Rectangle2D.Double(inner.getX() - WIDTH, inner.getY() - WIDTH,
                inner.getWidth() + 2 * WIDTH, inner.getHeight() + 2 * WIDTH);
    }

    public boolean contains(Point p) {
        return getFullBorder().contains(p);
    }

    public boolean intersects(Rectangle r) {
        return getFullBorder().intersects(r);
    }

    /** The point is over the component itself. */
    public boolean isOnBorder(Point p) {
        return inner.contains(p);
    }

    public boolean isInside(Point p) {
        return isOnBorder(p);
    }

    /** The point is on the ring. */
    public boolean isInResizeZone(Point p) {
        return contains(p) && !inner.contains(p);
    }

    public boolean isOnEdge(Point p) {
        return isInResizeZone(p);
    }

    /** The handle under a point of the ring. */
    public int getResizeDirection(Point p) {
        int bits = 0;
        if (p.getY() < inner.getMinY()) bits |= 0x02;
        if (p.getY() >= inner.getMaxY()) bits |= 0x08;
        if (p.getX() < inner.getMinX()) bits |= 0x04;
        if (p.getX() >= inner.getMaxX()) bits |= 0x10;
        boolean corner = (bits & 0x0A) != 0 && (bits & 0x14) != 0;
        if (corner) return bits;
        // an edge's handle is its middle, as long as the ring is wide
        boolean middle = (bits & 0x0A) != 0 ? Math.abs(p.getX() - inner.getCenterX()) <= WIDTH
                : Math.abs(p.getY() - inner.getCenterY()) <= WIDTH;
        return middle ? bits : 0x01;
    }

    public int getHandleAt(Point p) {
        return getResizeDirection(p);
    }

    /** The ring in the colour, with the handles darker. */
    public void paintDecoration(Graphics2D g, Color color) {
        Area ring = new Area(getFullBorder());
        ring.subtract(new Area(inner));
        g.setColor(color);
        g.fill(ring);
        g.setColor(color.darker());
        double[] xs = {inner.getMinX() - WIDTH, inner.getCenterX() - WIDTH / 2, inner.getMaxX()};
        double[] ys = {inner.getMinY() - WIDTH, inner.getCenterY() - WIDTH / 2, inner.getMaxY()};
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (i != 1 || j != 1) g.fill(new Rectangle2D.Double(xs[i], ys[j], WIDTH, WIDTH));
            }
        }
    }
}
