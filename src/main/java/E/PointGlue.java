package E;

import geometry.GeomGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * Glue of a point: it gives the point's position.
 */
public abstract class PointGlue extends GeomGlue {

    protected PointGlue(String typeId) {
        super(typeId);
    }

    protected PointGlue(DataReader reader, String typeId) throws DataException {
        super(reader, typeId);
    }

    public abstract Vector2D getPosition();

    /** A bean property has changed: the point and what depends on it are recomputed. */
    protected void changed() {
        // A glue not yet joined to an object has nothing to recompute.
        if (getControlledObject() != null) getControlledObject().invalidateHierarchy();
    }
}
