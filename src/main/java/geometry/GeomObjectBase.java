package geometry;

import core.CanvasObjectBase;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base of the geometric kinds: the label and where the label sticks.
 */
public abstract class GeomObjectBase extends CanvasObjectBase implements ILabelable {
    private String label = "";
    private Vector2D labelOffset;

    protected GeomObjectBase(ICanvasObjectFactory factory, String typeId, String name, String uid, Style style) {
        super(factory, typeId, name, uid, style, null);
    }

    protected GeomObjectBase(ICanvasObjectFactory factory, String typeId, String name, DataReader reader) throws DataException {
        super(factory, typeId, name, reader);
        label = reader.getNode("label").getString("");
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("label").putString(label);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    /**
     * Keeps the label's offset from the object's point nearest coord, at least distance long.
     */
    public void stickLabel(ILabelObject labelObject, Vector2D coord, double distance) {
        Vector2D near;
        if (this instanceof IPointObject) {
            near = ((IPointObject) this).getVector();
        } else {
            IParametricCurveObject curve = (IParametricCurveObject) this;
            near = curve.toCoordinate(curve.toParametric(coord));
        }
        Vector2D d = coord.diff(near);
        double length = Math.sqrt(d.abs2());
        if (length == 0) labelOffset = new Vector2D(distance, 0);
        else labelOffset = length < distance ? d.mul(distance / length) : d;
    }

    /** The label's offset from the object set by stickLabel, or null. */
    public Vector2D getLabelOffset() {
        return labelOffset;
    }

    public String toString() {
        return getName() + " " + label;
    }
}
