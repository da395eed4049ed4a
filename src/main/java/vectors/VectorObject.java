package vectors;

import geometry.GeomObjectBase;
import geometry.PointsGlue;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.IVectorObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.StyleFactory;
import rus.sketchpad.view.styles.VectorStyle;
import storage.DataException;
import storage.DataReader;

/**
 * A vector from one point to another. A points glue gives the two points; another glue (a
 * transformation's) sets the origin and the vector through setVector from its validate().
 */
public class VectorObject extends GeomObjectBase implements IVectorObject {
    private Vector2D origin = Vector2D.ZERO;
    private Vector2D vector = Vector2D.ZERO;

    public VectorObject(VectorEnvironment factory, String uid, IGlue glue) {
        super(factory, "vector", "Vector", uid, StyleFactory.getInstance().createDefault(VectorStyle.class));
        setGlue(glue);
    }

    public VectorObject(VectorEnvironment factory, DataReader reader) throws DataException {
        super(factory, "vector", "Vector", reader);
    }

    public Vector2D getOrigin() {
        // With a points glue, the ends are read from the points on every call and the stored
        // fields are not used.
        if (getGlue() instanceof PointsGlue) return ((PointsGlue) getGlue()).point(0);
        // validate() runs first so the glue can call setVector before the stored value is
        // returned.
        validate();
        return origin;
    }

    /** From the origin to the end. */
    public Vector2D getVector() {
        if (getGlue() instanceof PointsGlue) {
            PointsGlue glue = (PointsGlue) getGlue();
            return glue.point(1).diff(glue.point(0));
        }
        validate();
        return vector;
    }

    /** Set by a glue that computes the vector. */
    public void setVector(Vector2D origin, Vector2D vector) {
        this.origin = origin;
        this.vector = vector;
    }

    /** A vector's label keeps its offset from the vector's middle. */
    protected Vector2D labelAnchor() {
        // For example, origin (1, 1) and vector (4, 2) give the anchor (3, 2).
        return getOrigin().add(getVector().mul(0.5));
    }
}
