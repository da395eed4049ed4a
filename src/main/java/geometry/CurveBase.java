package geometry;

import rus.sketchpad.helpers.CurveType;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base of the curves drawn through points (lines, circles, arcs): the parameter range rules and
 * the smart flag with its extent, in pixels beyond the defining points.
 */
public abstract class CurveBase extends GeomObjectBase {
    private boolean smart;
    /**
     * Also the fallback when the stored data has no extent.
     */
    private double smartExtent = 20;
    private Vector2D[] points;

    protected CurveBase(ICanvasObjectFactory factory, String typeId, String name, String uid, PointsGlue glue) {
        super(factory, typeId, name, uid, StyleFactory.getInstance().createDefault(LineStyle.class));
        setGlue(glue);
    }

    protected CurveBase(ICanvasObjectFactory factory, String typeId, String name, DataReader reader) throws DataException {
        super(factory, typeId, name, reader);
        smart = reader.getNode("smart").getBoolean(false);
        // The node names must match those written in save.
        smartExtent = reader.getNode("smart-extent").getDouble(smartExtent);
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("smart").putBoolean(smart);
        writer.createNode("smart-extent").putDouble(smartExtent);
    }

    /** A defining point. */
    protected Vector2D point(int index) {
        // A PointsGlue computes the points from the parents. Any other glue must have supplied
        // them through setPoints, or the array is null here.
        if (getGlue() instanceof PointsGlue) {
            return ((PointsGlue) getGlue()).point(index);
        }
        validate();
        return points[index];
    }

    /** Set by a glue that computes the defining points, such as a transformation's. */
    public void setPoints(Vector2D[] points) {
        // The array is kept, not copied.
        this.points = points;
    }

    public abstract Vector2D toCoordinate(double parameter);

    public abstract double toParametric(Vector2D coord);

    public abstract double getRangeLower();

    public abstract double getRangeUpper();

    public boolean isParameterValid(double parameter) {
        // Both ends are included; NaN is never valid.
        return parameter >= getRangeLower() && parameter <= getRangeUpper();
    }

    /** Null outside the parameter range. */
    public Vector2D eval(double parameter) {
        return isParameterValid(parameter) ? toCoordinate(parameter) : null;
    }

    /** No type tag. */
    public CurveType getType() {
        return null;
    }

    public boolean doesParameterWrap() {
        return false;
    }

    /** toParametric gives the nearest curve point, so coord is on the curve when that is coord. */
    public boolean contains(Vector2D coord) {
        // The tolerance grows with the coordinates: 1e-9 near the origin, 7e-6 at (3000, 4000).
        return toCoordinate(toParametric(coord)).distance(coord) <= 1e-9 * Math.max(1, Math.abs(coord.x) + Math.abs(coord.y));
    }

    public boolean isSmart() {
        return smart;
    }

    public void setSmart(boolean ability) {
        smart = ability;
        // Fires even when the value is unchanged.
        fireObjectChanged();
    }

    public double getSmartExtent() {
        return smartExtent;
    }

    public void setSmartExtent(double ext) {
        smartExtent = ext;
        fireObjectChanged();
    }
}
