package transformations;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The rotation about a centre by the angle from a point A to a point B about that centre.
 */
public class Rotation extends ConstructedTransformation {

    public Rotation(TransformationsComponent factory, String uid, IPointObject center, IPointObject a, IPointObject b,
            Vector2D origin) {
        super(factory, "rotation", "Rotation", uid, new IPointObject[] {center, a, b}, origin);
    }

    public Rotation(TransformationsComponent factory, DataReader reader) throws DataException {
        super(factory, "rotation", "Rotation", reader);
    }

    protected AffineTransform computeTransform() {
        Vector2D c = point(0), a = point(1).diff(c), b = point(2).diff(c);
        if (a.abs2() == 0 || b.abs2() == 0) return null;
        return AffineTransform.getRotateInstance(b.phi() - a.phi(), c.x, c.y);
    }
}
