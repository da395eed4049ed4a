package geometry;

import java.util.Iterator;

import glue.AbstractGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * Base glue of the geometric kinds: the object is computed from its parents on demand, so
 * validate has nothing to store, and a parent moves as the object does.
 */
public abstract class GeomGlue extends AbstractGlue {

    protected GeomGlue(String typeId) {
        super(typeId);
    }

    protected GeomGlue(DataReader reader, String typeId) throws DataException {
        super(reader, typeId);
    }

    public boolean isDepends(ICanvasObject obj) {
        // True for a direct parent or anything a parent depends on.
        for (Iterator i = getParents().iterator(); i.hasNext();) {
            ICanvasObject parent = (ICanvasObject) i.next();
            if (parent == obj || parent.doesDependOn(obj)) return true;
        }
        return false;
    }

    public boolean isParentsValid() {
        // No parents counts as valid.
        for (Iterator i = getParents().iterator(); i.hasNext();)
            if (!((ICanvasObject) i.next()).isValid()) return false;
        return true;
    }

    public void validate() {
    }

    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        // Each parent moves by the same vector as the object.
        return movement;
    }

    public Class getParentType(int index) {
        // Every parent is a point unless a subclass says otherwise.
        return IPointObject.class;
    }
}
