package label;

import geometry.GeomObjectBase;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a label: its one parent is the labelled object, whose label text the label shows
 * at the object's label position; a move sticks the label elsewhere and leaves the object.
 */
public class ObjectLabelGlue extends SpaceListeningLabel implements IMovableGlue {
    public static final String TYPE_ID = "label-glue";

    public ObjectLabelGlue(ILabelable parent) {
        super(TYPE_ID);
        addParent(parent);
    }

    public ObjectLabelGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        // The parent is read back as an ICanvasObject; getParent later casts it to ILabelable.
        addParent((ICanvasObject) reader.getNode("parent").getObject());
    }

    public void save(DataWriter writer) throws DataException {
        // Only the parent is written, because the label's text and origin are taken from the
        // parent again in validate.
        writer.createNode("parent").put(getParent());
    }

    /**
     * Index 0 is the only parent, added by both constructors.
     */
    public ILabelable getParent() {
        return (ILabelable) getParents().get(0);
    }

    /** The origin is set only when it moved, as setting it makes the label lay itself out again. */
    public void validate() {
        Label label = (Label) getControlledObject();
        label.setLabel(getParent().getLabel());
        Vector2D position = ((GeomObjectBase) getParent()).getLabelPosition();
        if (!position.equals(label.getOrigin())) {
            label.setOrigin(position);
        }
    }

    /**
     * The label is stuck at its current origin plus the vector with distance 0, then invalidated
     * so it is laid out again. Returning zero leaves the parent where it is.
     */
    public Vector2D move(Vector2D vector) {
        Label label = (Label) getControlledObject();
        getParent().stickLabel(label, label.getOrigin().add(vector), 0);
        label.invalidate();
        return Vector2D.ZERO;
    }

    /**
     * A parent's movement never carries over through this glue.
     */
    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        return Vector2D.ZERO;
    }

    public Class getParentType(int index) {
        return ILabelable.class;
    }

    /**
     * This covers the parent itself and anything the parent depends on.
     */
    public boolean isDepends(ICanvasObject obj) {
        return getParent() == obj || getParent().doesDependOn(obj);
    }

    public boolean isParentsValid() {
        return getParent().isValid();
    }
}
