package shapes;

import geometry.GeomObjectBase;
import geometry.PointsGlue;
import rus.sketchpad.model.IAngleObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ShapesComponent;
import rus.sketchpad.view.styles.AngleStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The angle ABC of three points (its parents A, B, C): at the vertex B, counter-clockwise from
 * the ray BA to the ray BC, or the smaller of the two angles there when chooseSmaller is set. A
 * straight angle keeps the side counter-clockwise from BA. Angles are in radians, model-wise; the
 * radii of its arcs and filling are in pixels.
 */
public class AngleShape extends GeomObjectBase implements IAngleObject {
    public static final String TYPE_ID = "angle";
    /**
     * One full turn, 2 pi radians.
     */
    private static final double TURN = 2 * Math.PI;

    private boolean chooseSmaller = true;
    private double start;
    private double extent;

    public AngleShape(ShapesComponent factory, String uid, IPointObject[] points) {
        super(factory, TYPE_ID, "Angle", uid, StyleFactory.getInstance().createDefault(AngleStyle.class));
        setGlue(new PointsGlue(points));
    }

    public AngleShape(ShapesComponent factory, DataReader reader) throws DataException {
        super(factory, TYPE_ID, "Angle", reader);
        // Data without this node reads as true, the same as a newly made angle.
        chooseSmaller = reader.getNode("choose-smaller").getBoolean(true);
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("choose-smaller").putBoolean(chooseSmaller);
    }

    private Vector2D point(int index) {
        // The parents are A, B, C in that order. Index 1 is the vertex B.
        return ((IPointObject) getParents().get(index)).getVector();
    }

    private static double direction(Vector2D v) {
        // atan2 returns a value in (-pi, pi], measured counter-clockwise from the x axis.
        return Math.atan2(v.y, v.x);
    }

    /** An angle in [0, 2 pi). */
    private static double normalize(double angle) {
        // Java's % keeps the dividend's sign. For example, -pi/2 % 2pi = -pi/2, and adding 2pi
        // gives 3pi/2.
        angle %= TURN;
        return angle < 0 ? angle + TURN : angle;
    }

    protected void recalculate() {
        super.recalculate();
        // An invalid angle keeps its last start and extent.
        if (!isValid()) return;
        start = direction(point(0).diff(point(1)));
        extent = normalize(direction(point(2).diff(point(1))) - start);
        // A near-straight angle is snapped to exactly pi. Without the snap, rounding could flip it
        // to the other side when chooseSmaller is set.
        if (Math.abs(extent - Math.PI) < 1e-9) {
            extent = Math.PI;
        } else if (chooseSmaller && extent > Math.PI) {
            // the reflex angle gives way to the smaller one, from BC to BA
            start = normalize(start + extent);
            extent = TURN - extent;
        }
    }

    public double getStart() {
        // validate brings the cached start and extent up to date before they are read.
        validate();
        return start;
    }

    public double getExtent() {
        validate();
        return extent;
    }

    public double getEnd() {
        // The end is not normalized. For example, start 3pi/2 plus extent pi gives 5pi/2.
        return getStart() + getExtent();
    }

    public Vector2D getCenter() {
        return point(1);
    }

    /** The share of the extent the direction to coord makes from the start, 0 to 1 inside the angle. */
    public double toParametric(Vector2D coord) {
        // A result above 1 lies outside the angle. For example, with start 0 and extent pi/2, a
        // direction of pi gives 2.
        return normalize(direction(coord.diff(getCenter())) - getStart()) / getExtent();
    }

    public Vector2D toCoordinate(double param, double r) {
        // The radius r is taken as is, in the same space as the vertex. AngleTool converts its
        // pixel radius first.
        double a = getStart() + param * getExtent();
        return getCenter().add(new Vector2D(r * Math.cos(a), r * Math.sin(a)));
    }

    public boolean isChooseSmaller() {
        return chooseSmaller;
    }

    public void setChooseSmaller(boolean chooseSmaller) {
        this.chooseSmaller = chooseSmaller;
        // The angle and the objects that depend on it are recalculated with the new choice.
        invalidateHierarchy();
    }

    public boolean isFilled() {
        return false;
    }

    public double getFillingInnerRadius() {
        return 0;
    }

    public double getFillingOuterRadius() {
        // The filling reaches out to the first arc.
        return getInnerRadius();
    }

    public boolean isSimple() {
        return true;
    }

    public double getInnerRadius() {
        // The first arc lies 20 pixels from the vertex.
        return 20;
    }

    public double getArcsStep() {
        return 4;
    }

    public int getArcsCount() {
        return 1;
    }

    /** An angle's label keeps its offset from the vertex. */
    protected Vector2D labelAnchor() {
        return getCenter();
    }
}
