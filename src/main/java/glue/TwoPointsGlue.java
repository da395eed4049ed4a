package glue;

import geometry.GeomGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ParentException;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a translation by the vector from its first point to its second; the points may be
 * changed.
 */
public class TwoPointsGlue extends GeomGlue {
    /**
     * Written by the writer as the type and used by the loader to pick this class.
     */
    public static final String TYPE_ID = "two-points-glue";

    public TwoPointsGlue(IPointObject firstPoint, IPointObject secondPoint) {
        super(TYPE_ID);
        addParent(firstPoint);
        addParent(secondPoint);
    }

    public TwoPointsGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        // First then second: getFirstPoint reads slot 0 and getSecondPoint slot 1.
        addParent((ICanvasObject) reader.getNode("first").getObject());
        addParent((ICanvasObject) reader.getNode("second").getObject());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("first").put(getFirstPoint());
        writer.createNode("second").put(getSecondPoint());
    }

    public IPointObject getFirstPoint() {
        return (IPointObject) getParents().get(0);
    }

    public void setFirstPoint(IPointObject point) {
        replace(0, point);
    }

    public IPointObject getSecondPoint() {
        return (IPointObject) getParents().get(1);
    }

    public void setSecondPoint(IPointObject point) {
        replace(1, point);
    }

    /** A point the translation depends on, or one of another type, is refused. */
    private void replace(int index, IPointObject point) {
        try {
            // Needs an attached glue, because setParent notifies the controlled object.
            setParent(index, point);
        } catch (ParentException e) {
            // The checked ParentException becomes an unchecked exception with the same message,
            // and nothing is refreshed.
            throw new IllegalArgumentException(e.getMessage());
        }
        // Only after a successful replacement; the translated object is computed again.
        refresh();
    }
}
