package geometry;

import core.CanvasObjectBase;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IFilledPolygonObject;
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
    /** The parameter of the curve's point the label sticks to; NaN until it is stuck. */
    private double labelParameter = Double.NaN;

    protected GeomObjectBase(ICanvasObjectFactory factory, String typeId, String name, String uid, Style style) {
        super(factory, typeId, name, uid, style, null);
    }

    protected GeomObjectBase(ICanvasObjectFactory factory, String typeId, String name, DataReader reader) throws DataException {
        super(factory, typeId, name, reader);
        // Only the label text is stored; the offset and the stuck parameter start afresh after
        // load.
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
        if (this instanceof IParametricCurveObject) {
            // Set before labelAnchor, so the anchor is the curve point nearest coord.
            labelParameter = ((IParametricCurveObject) this).toParametric(coord);
        }
        Vector2D near = labelAnchor();
        Vector2D d = coord.diff(near);
        double length = Math.sqrt(d.abs2());
        // A click on the anchor puts the label distance to the right. Otherwise short offsets are
        // stretched: d (3,4) with distance 10 becomes (6,8).
        if (length == 0) labelOffset = new Vector2D(distance, 0);
        else labelOffset = length < distance ? d.mul(distance / length) : d;
    }

    /**
     * The point of the object its label keeps its offset from: a point's position, a polygon's
     * centre, else the curve's point where the label was stuck (at first the middle of its range,
     * or parameter 0.5 of an endless line).
     */
    protected Vector2D labelAnchor() {
        if (this instanceof IPointObject) return ((IPointObject) this).getVector();
        if (this instanceof IFilledPolygonObject) return ((IFilledPolygonObject) this).getCenter();
        // Anything that is neither a point nor a polygon is taken to be a parametric curve.
        IParametricCurveObject curve = (IParametricCurveObject) this;
        if (Double.isNaN(labelParameter)) labelParameter = middle(curve);
        return curve.toCoordinate(labelParameter);
    }

    /** The middle of the curve's parameter range, or 0.5 when the range is endless. */
    public static double middle(IParametricCurveObject curve) {
        double lower = curve.getRangeLower();
        double upper = curve.getRangeUpper();
        // A range [0, 2] gives 1.
        return Double.isInfinite(lower) || Double.isInfinite(upper) ? 0.5 : (lower + upper) / 2;
    }

    /** Where the label of the object is: its anchor moved by the offset set by stickLabel. */
    public Vector2D getLabelPosition() {
        // Before any stickLabel the label sits on its anchor.
        return labelOffset == null ? labelAnchor() : labelAnchor().add(labelOffset);
    }

    public String toString() {
        // The space is there even when the label is empty.
        return getName() + " " + label;
    }
}
