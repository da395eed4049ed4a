/*
 * Value type for model points and vectors: every operation returns a new Vector2D and leaves both
 * operands unchanged, and equality compares the coordinates exactly.
 */
package rus.sketchpad.model;

/**
 * An immutable 2-D point or vector in model coordinates.
 */
public final class Vector2D {
    public static final Vector2D ZERO = new Vector2D(0, 0);

    public final double x;
    public final double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Vector2D add(Vector2D v) {
        return new Vector2D(x + v.x, y + v.y);
    }

    /** this - v */
    public Vector2D diff(Vector2D v) {
        return new Vector2D(x - v.x, y - v.y);
    }

    /** The unit vector of the same direction. */
    public Vector2D norm() {
        double len = Math.sqrt(x * x + y * y);
        // For (3, 4), len is 5, so the result is (0.6, 0.8).
        return new Vector2D(x / len, y / len);
    }

    public Vector2D translate(double dx, double dy) {
        return new Vector2D(x + dx, y + dy);
    }

    public double dotprod(Vector2D v) {
        return x * v.x + y * v.y;
    }

    public Vector2D mul(double k) {
        return new Vector2D(x * k, y * k);
    }

    /** The squared length. */
    public double abs2() {
        return x * x + y * y;
    }

    /** The polar angle in [0, 2*pi). */
    public double phi() {
        double a = Math.atan2(y, x);
        // atan2 gives negative angles below the x axis; adding a full turn maps them into the
        // upper range, so (0, -1) gives 3*pi/2 instead of -pi/2.
        return a < 0 ? a + 2 * Math.PI : a;
    }

    public double distance(Vector2D v) {
        return Math.sqrt(distance2(v));
    }

    public double distance2(Vector2D v) {
        double dx = x - v.x;
        double dy = y - v.y;
        return dx * dx + dy * dy;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Vector2D)) return false;
        Vector2D v = (Vector2D) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal vectors hash alike.
        return Double.compare(x, v.x) == 0 && Double.compare(y, v.y) == 0;
    }

    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
