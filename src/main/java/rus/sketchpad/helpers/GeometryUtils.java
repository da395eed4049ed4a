package rus.sketchpad.helpers;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import rus.sketchpad.model.Vector2D;

/**
 * Static geometry helpers over model vectors and rectangles.
 */
public final class GeometryUtils {
    /**
     * Absolute tolerance, not scaled to the size of the values.
     */
    private static final double EPSILON = 1e-10;

    private GeometryUtils() {}

    public static boolean isZero(double value) {
        return Math.abs(value) < EPSILON;
    }

    public static boolean isInfinite(Rectangle2D r) {
        // NaN in any field does not count as infinite.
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
        // A zero-length line, a equal to b, gives 0. Example: a=(0,0), b=(2,0), pt=(3,5) gives
        // 1.5.
        if (len2 == 0) return 0;
        return ((pt.x - a.x) * d.x + (pt.y - a.y) * d.y) / len2;
    }

    /** Grows r by d on every side, in place, and returns it. */
    public static Rectangle2D expand(Rectangle2D r, double d) {
        // A negative d shrinks the rectangle instead.
        r.setRect(r.getX() - d, r.getY() - d, r.getWidth() + 2 * d, r.getHeight() + 2 * d);
        return r;
    }

    /** A copy of r grown on every side by fraction of its width and height. */
    public static Rectangle2D growRelative(Rectangle2D r, double fraction) {
        // Example: 10 by 20 at (0,0) with fraction 0.1 gives (-1,-2), 12 by 24.
        double dx = r.getWidth() * fraction, dy = r.getHeight() * fraction;
        return new Rectangle2D.Double(r.getX() - dx, r.getY() - dy, r.getWidth() + 2 * dx, r.getHeight() + 2 * dy);
    }

    /**
     * The parameter interval t where origin + t*direction lies inside the frame, or null if the
     * line misses it (or the direction is zero).
     */
    public static ParameterRange lineRangeInFrame(Rectangle2D frame, Vector2D origin, Vector2D direction) {
        double lo = Double.NEGATIVE_INFINITY;
        double hi = Double.POSITIVE_INFINITY;
        double[] p = {origin.x, origin.y};
        double[] d = {direction.x, direction.y};
        double[] min = {frame.getMinX(), frame.getMinY()};
        double[] max = {frame.getMaxX(), frame.getMaxY()};
        for (int i = 0; i < 2; i++) {
            // A line parallel to this axis lies inside this slab at every t or at none.
            if (d[i] == 0) {
                if (p[i] < min[i] || p[i] > max[i]) return null;
                continue;
            }
            double t0 = (min[i] - p[i]) / d[i];
            double t1 = (max[i] - p[i]) / d[i];
            // t0 and t1 swap for a negative direction, hence min and max. Example: frame 0..10
            // square, origin (5,5), direction (1,0) gives [-5, 5].
            lo = Math.max(lo, Math.min(t0, t1));
            hi = Math.min(hi, Math.max(t0, t1));
        }
        // lo stays minus infinity only when both direction parts are 0. A line through just a
        // corner gives lo equal to hi.
        if (lo > hi || Double.isInfinite(lo)) return null;
        return new ParameterRange(lo, hi);
    }

    /**
     * How many times the closed polygon through the vertices winds counter-clockwise around the
     * point (clockwise turns count negative); 0 means outside.
     */
    public static int windingNumber(Vector2D[] vertices, Vector2D point) {
        int wn = 0;
        for (int i = 0; i < vertices.length; i++) {
            Vector2D a = vertices[i];
            // The modulo closes the polygon from the last vertex back to the first; an empty array
            // gives 0.
            Vector2D b = vertices[(i + 1) % vertices.length];
            // > 0 when the point is left of the edge a-b
            double side = (b.x - a.x) * (point.y - a.y) - (point.x - a.x) * (b.y - a.y);
            // Half-open tests on y count a vertex at the point's level once, not twice.
            if (a.y <= point.y) {
                // An upward edge with the point on its left adds 1; a point on the edge itself,
                // side 0, adds nothing.
                if (b.y > point.y && side > 0) wn++;
            } else if (b.y <= point.y && side < 0) {
                // A downward edge with the point on its right subtracts 1.
                wn--;
            }
        }
        return wn;
    }

    /** The points where the circle crosses the rectangle's edges (Vector2D). */
    public static List intersectCircle(Vector2D center, double r, Rectangle2D bounds) {
        // At most two points per edge, eight in all. A tangent edge, or a crossing at a corner,
        // adds the same point twice.
        List points = new ArrayList(8);
        double[] xs = {bounds.getMinX(), bounds.getMaxX()};
        double[] ys = {bounds.getMinY(), bounds.getMaxY()};
        for (int i = 0; i < 2; i++) {
            for (int s = -1; s <= 1; s += 2) {
                // An edge the circle misses gives NaN, which no bound accepts.
                double x = center.x + s * Math.sqrt(r * r - (ys[i] - center.y) * (ys[i] - center.y));
                if (x >= xs[0] && x <= xs[1]) points.add(new Vector2D(x, ys[i]));
                double y = center.y + s * Math.sqrt(r * r - (xs[i] - center.x) * (xs[i] - center.x));
                if (y >= ys[0] && y <= ys[1]) points.add(new Vector2D(xs[i], y));
            }
        }
        return points;
    }
}
