package transformations;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The translation by the vector from a first point to a second.
 */
public class Translation extends ConstructedTransformation {

    public Translation(TransformationsComponent factory, String uid, IPointObject first, IPointObject second,
            Vector2D origin) {
        super(factory, "translation", "Translation", uid, new IPointObject[] {first, second}, origin);
    }

    public Translation(TransformationsComponent factory, DataReader reader) throws DataException {
        super(factory, "translation", "Translation", reader);
    }

    protected AffineTransform computeTransform() {
        Vector2D v = point(1).diff(point(0));
        return AffineTransform.getTranslateInstance(v.x, v.y);
    }
}
