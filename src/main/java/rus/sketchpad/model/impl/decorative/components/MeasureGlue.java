package rus.sketchpad.model.impl.decorative.components;

import java.util.Iterator;
import java.util.List;

import geometry.GeomGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a measure: its parents are the objects its formula names, in the order of the
 * names; a move shifts the measure's text and none of them.
 */
public class MeasureGlue extends GeomGlue implements IMovableGlue {
    public static final String TYPE_ID = "measure-glue";

    public MeasureGlue(List parents) {
        super(TYPE_ID);
        for (Iterator i = parents.iterator(); i.hasNext();) addParent((ICanvasObject) i.next());
    }

    public MeasureGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        for (Iterator i = ((List) reader.getNode("parents").getObject()).iterator(); i.hasNext();)
            addParent((ICanvasObject) i.next());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("parents").put(getParents());
    }

    public Vector2D move(Vector2D vector) {
        ComponentObject measure = (ComponentObject) getControlledObject();
        measure.setOrigin(measure.getOrigin().add(vector));
        return Vector2D.ZERO;
    }

    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        return Vector2D.ZERO;
    }

    public Class getParentType(int index) {
        return ICanvasObject.class;
    }
}
