package geometry;

import E.PointGlue;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;

/**
 * A point; a point glue (E.FreeGlue, E.CurveGlue, a construction's) gives its position, another
 * glue sets it.
 */
public class PointObject extends GeomObjectBase implements IPointObject {
    /**
     * Read only when the glue is not a PointGlue.
     */
    private Vector2D position;

    public PointObject(GeometryComponent factory, String uid, PointGlue glue) {
        super(factory, "point", "Point", uid, StyleFactory.getInstance().createDefault(PointStyle.class));
        setGlue(glue);
    }

    public PointObject(GeometryComponent factory, DataReader reader) throws DataException {
        super(factory, "point", "Point", reader);
    }

    public Vector2D getVector() {
        // A PointGlue recomputes the position on every call; nothing is stored.
        if (getGlue() instanceof PointGlue) {
            return ((PointGlue) getGlue()).getPosition();
        }
        // Without a PointGlue, the position last set by setPosition is returned, after validate().
        validate();
        return position;
    }

    /** Set by a glue that computes the point, such as a transformation's. */
    public void setPosition(Vector2D position) {
        this.position = position;
    }
}
