/*
 * Places a point halfway between its parents: at parameter 0.5 of a single line parent, or at the
 * average of two point parents, so (0,0) and (4,2) give (2,1). The parent count set at
 * construction decides both the position rule and the parent type asked for.
 */
package geometry;

import E.PointGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of the midpoint of two points, or of a segment (one parent).
 */
public class MidpointGlue extends PointGlue {

    public MidpointGlue(ICanvasObject[] parents) {
        super("midpoint-glue");
        for (int i = 0; i < parents.length; i++) {
            addParent(parents[i]);
        }
    }

    public MidpointGlue(DataReader reader) throws DataException {
        // The saved list becomes the parents array, so a midpoint saved with one parent loads with
        // one parent again.
        this((ICanvasObject[]) ((java.util.List) reader.getNode("parents").getObject()).toArray(new ICanvasObject[0]));
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("parents").put(getParents());
    }

    public Vector2D getPosition() {
        if (getParents().size() == 1) {
            return ((ILineObject) getParents().get(0)).toCoordinate(0.5);
        }
        return ((IPointObject) getParents().get(0)).getVector().add(((IPointObject) getParents().get(1)).getVector())
                .mul(0.5);
    }

    public Class getParentType(int index) {
        // The type asked for at every index follows the current parent count, not the index.
        return getParents().size() == 1 ? ILineObject.class : IPointObject.class;
    }
}
