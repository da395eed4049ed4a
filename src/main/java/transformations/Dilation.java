package transformations;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The dilation about a centre C by the ratio |CB|/|CA| of two points A and B.
 */
public class Dilation extends ConstructedTransformation {

    public Dilation(TransformationsComponent factory, String uid, IPointObject center, IPointObject a, IPointObject b,
            Vector2D origin) {
        super(factory, "dilation", "Dilation", uid, new IPointObject[] {center, a, b}, origin);
    }

    public Dilation(TransformationsComponent factory, DataReader reader) throws DataException {
        super(factory, "dilation", "Dilation", reader);
    }

    protected AffineTransform computeTransform() {
        Vector2D c = point(0);
        double ca = c.distance(point(1));
        if (ca == 0) return null;
        double k = c.distance(point(2)) / ca;
        AffineTransform t = AffineTransform.getTranslateInstance(c.x, c.y);
        t.scale(k, k);
        t.translate(-c.x, -c.y);
        return t;
    }
}
