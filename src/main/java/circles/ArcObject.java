package circles;

import geometry.CurveBase;
import geometry.PointsGlue;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * An arc through three points: center, start and end. It runs counterclockwise from start to the
 * ray from the center through end, with radius |start - center|. The parameter is the angle as a
 * fraction of a full turn (0.25 is pi/2).
 */
public class ArcObject extends CurveBase implements IArcObject {
    private static final double TURN = 2 * Math.PI;

    public ArcObject(CirclesComponent factory, String uid, IPointObject center, IPointObject start, IPointObject end) {
        this(factory, "arc", "Arc", uid, new IPointObject[] {center, start, end});
    }

    /** Without glue: another glue, such as a transformation's, sets its points. */
    public ArcObject(CirclesComponent factory, String uid) {
        this(factory, "arc", "Arc", uid);
    }

    protected ArcObject(CirclesComponent factory, String typeId, String name, String uid) {
        super(factory, typeId, name, uid, null);
    }

    protected ArcObject(CirclesComponent factory, String typeId, String name, String uid, IPointObject[] points) {
        super(factory, typeId, name, uid, new PointsGlue(points));
    }

    protected ArcObject(CirclesComponent factory, String typeId, String name, DataReader reader) throws DataException {
        super(factory, typeId, name, reader);
    }

    public Vector2D getCenter() {
        return point(0);
    }

    public double getRadius() {
        // The start point fixes the radius; the end point gives only the direction where the arc
        // stops.
        return point(1).distance(point(0));
    }

    public double getAngleStart() {
        return toAngle(point(1));
    }

    /** In (0, 2*pi]: an end on the start ray closes the circle. */
    public double getAngleExtent() {
        double e = toAngle(point(2)) - getAngleStart();
        // Example: start angle 3 and end angle 1 give -2, so the extent is 2*pi - 2; an end on the
        // start ray gives 2*pi.
        return e <= 0 ? e + TURN : e;
    }

    public double getAngleEnd() {
        return getAngleStart() + getAngleExtent();
    }

    public double toAngle(double parameter) {
        return parameter * TURN;
    }

    /** The polar angle about the center, in [0, 2*pi). */
    public double toAngle(Vector2D vector) {
        return vector.diff(getCenter()).phi();
    }

    public double toParametric(double angle) {
        return angle / TURN;
    }

    /** The parameter of the nearest arc point: a point beside the arc goes to the nearer end. */
    public double toParametric(Vector2D coord) {
        double start = getAngleStart();
        // The angle from the start, counterclockwise, brought into [0, 2*pi) below.
        double a = toAngle(coord) - start;
        if (a < 0) a += TURN;
        double extent = getAngleExtent();
        // Beyond the extent, the gap past the end is compared with the gap back to the start.
        // Example: extent pi/2 and a = 3pi/2 give pi past the end and pi/2 to the start, so a
        // becomes 0.
        if (a > extent) a = a - extent < TURN - a ? extent : 0;
        return toParametric(start + a);
    }

    public Vector2D toCoordinate(double parameter) {
        double a = toAngle(parameter);
        double r = getRadius();
        Vector2D c = getCenter();
        return new Vector2D(c.x + r * Math.cos(a), c.y + r * Math.sin(a));
    }

    public Vector2D tangent(double parameter) {
        double a = toAngle(parameter);
        // The derivative by the parameter, not the angle, so its length is 2*pi*r.
        double k = getRadius() * TURN;
        return new Vector2D(-k * Math.sin(a), k * Math.cos(a));
    }

    public double getRangeLower() {
        return toParametric(getAngleStart());
    }

    public double getRangeUpper() {
        // May be above 1, as start plus extent can pass 2*pi.
        return toParametric(getAngleEnd());
    }
}
