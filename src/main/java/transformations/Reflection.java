package transformations;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The reflection in a line.
 */
public class Reflection extends ConstructedTransformation {

    public Reflection(TransformationsComponent factory, String uid, ILineObject line, Vector2D origin) {
        super(factory, "reflection", "Reflection", uid, new ILineObject[] {line}, origin);
    }

    public Reflection(TransformationsComponent factory, DataReader reader) throws DataException {
        super(factory, "reflection", "Reflection", reader);
    }

    protected AffineTransform computeTransform() {
        ILineObject line = (ILineObject) getParents().get(0);
        Vector2D p = line.getOrigin();
        Vector2D d = line.tangent();
        double length2 = d.abs2();
        if (length2 == 0) return null;
        // the reflection in the line through the origin with direction d, moved to p
        double c = (d.x * d.x - d.y * d.y) / length2, s = 2 * d.x * d.y / length2;
        AffineTransform t = AffineTransform.getTranslateInstance(p.x, p.y);
        t.concatenate(new AffineTransform(c, s, s, -c, 0, 0));
        t.translate(-p.x, -p.y);
        return t;
    }
}
