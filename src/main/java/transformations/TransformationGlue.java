/*
 * Holds the objects that define a reflection, rotation or dilation as glue parents, in the order
 * given. It saves them as one list node, which the reading constructor turns back into an array in
 * the same order.
 */
package transformations;

import java.util.List;

import geometry.GeomGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a constructed transformation: its defining objects, a line (reflection) or points.
 */
public class TransformationGlue extends GeomGlue {

    public TransformationGlue(ICanvasObject[] parents) {
        super("transformation-glue");
        for (int i = 0; i < parents.length; i++) {
            addParent(parents[i]);
        }
    }

    public TransformationGlue(DataReader reader) throws DataException {
        this((ICanvasObject[]) ((List) reader.getNode("parents").getObject()).toArray(new ICanvasObject[0]));
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("parents").put(getParents());
    }

    /**
     * One parent means a reflection, whose parent is a line; otherwise each index expects a point,
     * as for the three points of a rotation or dilation.
     */
    public Class getParentType(int index) {
        return getParents().size() == 1 ? ILineObject.class : IPointObject.class;
    }
}
