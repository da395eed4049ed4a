/*
 * Places a point at one of the meeting points of two curves. The static intersections method picks
 * a routine by the kinds of the two parents (lineLine, lineCircle or circleCircle), then blanks
 * any place that falls outside either curve. getPosition indexes that array with the stored index,
 * so the point moves with its parents, and isParentsValid turns false while that place is null.
 * The parents, first then second, and the index are read and written under the same node names.
 */
package geometry;

import E.PointGlue;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of an intersection point of two curves (lines, circles, arcs): the point is one of the
 * intersections, by its index; it is undefined while that intersection does not exist.
 */
public class IntersectionGlue extends PointGlue {
    /**
     * A relative tolerance: each use scales it by vector lengths or radii, so the tests behave
     * alike whatever the size of the figures.
     */
    private static final double EPSILON = 1e-10;

    /**
     * The place in the intersections array that the point takes: 0 for two lines, 0 or 1 for the
     * other pairs.
     */
    private final int index;

    public IntersectionGlue(IParametricCurveObject first, IParametricCurveObject second, int index) {
        super("intersection-glue");
        addParent(first);
        addParent(second);
        this.index = index;
    }

    public IntersectionGlue(DataReader reader) throws DataException {
        super(reader, "intersection-glue");
        addParent((ICanvasObject) reader.getNode("first").getObject());
        addParent((ICanvasObject) reader.getNode("second").getObject());
        // A missing index node reads as 0, the first place.
        index = reader.getNode("index").getInt(0);
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("first").put(getParents().get(0));
        writer.createNode("second").put(getParents().get(1));
        writer.createNode("index").putInt(index);
    }

    public Vector2D getPosition() {
        return intersections((IParametricCurveObject) getParents().get(0),
                (IParametricCurveObject) getParents().get(1))[index];
    }

    public boolean isParentsValid() {
        // The position is computed a second time here, so a point whose intersection has vanished
        // counts as undefined.
        return super.isParentsValid() && getPosition() != null;
    }

    public Class getParentType(int index) {
        // Both parents must be curves, whatever the index; the kinds of curve are told apart only
        // in intersections.
        return IParametricCurveObject.class;
    }

    /**
     * The intersections of two curves by index: one place for two lines, two for a line and a
     * circle or two circles (a tangency gives the same point twice); a place is null where the
     * curves do not meet. Curves of other kinds have none.
     */
    public static Vector2D[] intersections(IParametricCurveObject a, IParametricCurveObject b) {
        Vector2D[] result;
        if (a instanceof ILineObject && b instanceof ILineObject) {
            result = new Vector2D[] {lineLine((ILineObject) a, (ILineObject) b)};
        } else if (a instanceof ILineObject && b instanceof IArcObject) {
            result = lineCircle((ILineObject) a, (IArcObject) b);
        } else if (a instanceof IArcObject && b instanceof ILineObject) {
            result = lineCircle((ILineObject) b, (IArcObject) a);
        } else if (a instanceof IArcObject && b instanceof IArcObject) {
            result = circleCircle((IArcObject) a, (IArcObject) b);
        } else {
            return new Vector2D[0];
        }
        // Lines are cut to their range and arcs to their angles.
        for (int i = 0; i < result.length; i++) {
            if (result[i] != null && !(a.contains(result[i]) && b.contains(result[i]))) {
                result[i] = null;
            }
        }
        return result;
    }

    private static Vector2D lineLine(ILineObject a, ILineObject b) {
        Vector2D d1 = a.tangent();
        Vector2D d2 = b.tangent();
        double cross = d1.x * d2.y - d1.y * d2.x;
        // The cross product equals the two lengths times the sine of the angle between the lines,
        // so lines whose sine is at most 1e-10 count as parallel and give no place.
        if (Math.abs(cross) <= EPSILON * Math.sqrt(d1.abs2() * d2.abs2())) {
            return null;
        }
        Vector2D w = b.getOrigin().diff(a.getOrigin());
        // Solves origin + t·d1 lying on the second line: t is the cross of w with d2, divided by
        // the cross of d1 with d2.
        return a.getOrigin().add(d1.mul((w.x * d2.y - w.y * d2.x) / cross));
    }

    private static Vector2D[] lineCircle(ILineObject line, IArcObject circle) {
        Vector2D d = line.tangent();
        Vector2D f = line.getOrigin().diff(circle.getCenter());
        double a = d.abs2();
        double b = f.dotprod(d);
        double r = circle.getRadius();
        // The line parameter t solves a t² + 2b t + (|f|² − r²) = 0, and disc is a quarter of its
        // discriminant. Example: origin (−2,0), direction (1,0), center (0,0) and r 1 give a 1, b
        // −2, disc 1 and t 1 and 3, so the places are (−1,0) then (1,0).
        double disc = b * b - a * (f.abs2() - r * r);
        if (a == 0 || disc < -EPSILON * a * r * r) {
            return new Vector2D[2];
        }
        // A disc slightly below zero, within the tolerance, is a tangency: it is clamped to 0, and
        // both places get the same point.
        double root = Math.sqrt(Math.max(0, disc));
        return new Vector2D[] {line.getOrigin().add(d.mul((-b - root) / a)),
                line.getOrigin().add(d.mul((-b + root) / a))};
    }

    private static Vector2D[] circleCircle(IArcObject first, IArcObject second) {
        Vector2D c = second.getCenter().diff(first.getCenter());
        double d = Math.sqrt(c.abs2());
        double r1 = first.getRadius();
        double r2 = second.getRadius();
        double tolerance = EPSILON * (r1 + r2);
        // Concentric circles, circles too far apart and a circle lying inside the other all give
        // two nulls.
        if (d <= tolerance || d > r1 + r2 + tolerance || d < Math.abs(r1 - r2) - tolerance) {
            return new Vector2D[2];
        }
        // along is the distance from the first center to the foot of the common chord, and h is
        // half the chord. Example: centers (0,0) and (2,0), both with radius 2, give along 1 and h
        // √3, so the places are (1,√3) then (1,−√3).
        double along = (r1 * r1 - r2 * r2 + d * d) / (2 * d);
        double h = Math.sqrt(Math.max(0, r1 * r1 - along * along));
        Vector2D u = c.mul(1 / d);
        Vector2D foot = first.getCenter().add(u.mul(along));
        // u is turned a quarter turn to (−u.y, u.x) and scaled by h, so place 0 lies on the side
        // that this turn points to.
        Vector2D normal = new Vector2D(-u.y * h, u.x * h);
        return new Vector2D[] {foot.add(normal), foot.diff(normal)};
    }
}
