package rus.sketchpad.helpers;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import rus.sketchpad.model.Vector2D;

/**
 * Static geometry helpers over model vectors and rectangles.
 */
public final class GeometryUtils {
    private static final double EPSILON = 1e-10;

    private GeometryUtils() {}

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isInfinite(Rectangle2D r) {
        return Double.isInfinite(r.getX()) || Double.isInfinite(r.getY())
            || Double.isInfinite(r.getWidth()) || Double.isInfinite(r.getHeight());
    }

    /** Distance from point to the segment from a to b. */
    public static double segmentDistance(Vector2D point, Vector2D a, Vector2D b) {
        return Line2D.ptSegDist(a.x, a.y, b.x, b.y, point.x, point.y);
    }

    /** Position of pt's projection on the line a-b: 0 at a, 1 at b (not clamped). */
    public static double projectionRatio(Vector2D pt, Vector2D a, Vector2D b) {
        Vector2D d = b.diff(a);
        double len2 = d.x * d.x + d.y * d.y;
        if (len2 == 0) return 0;
        return ((pt.x - a.x) * d.x + (pt.y - a.y) * d.y) / len2;
    }

    /** Grows r by d on every side, in place, and returns it. */
    public static Rectangle2D expand(Rectangle2D r, double d) {
        r.setRect(r.getX() - d, r.getY() - d, r.getWidth() + 2 * d, r.getHeight() + 2 * d);
        return r;
    }
}
