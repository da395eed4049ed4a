package E;

import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a point on a curve: the bean property parameter is its place on the curve, and a
 * move slides it to the curve point nearest the target.
 */
public class CurveGlue extends PointGlue implements IMovableGlue {
    /**
     * The curve's parameter of the point; the position is always read back from the curve with it.
     */
    private double parameter;

    public CurveGlue(IParametricCurveObject curve, double parameter) {
        super("curve-glue");
        addParent(curve);
        this.parameter = parameter;
    }

    public CurveGlue(DataReader reader) throws DataException {
        super(reader, "curve-glue");
        addParent((ICanvasObject) reader.getNode("curve").getObject());
        parameter = reader.getNode("parameter").getDouble(0);
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("curve").put(getCurve());
        writer.createNode("parameter").putDouble(parameter);
    }

    private IParametricCurveObject getCurve() {
        // Both constructors add the curve as the only parent, so it is always index 0.
        return (IParametricCurveObject) getParents().get(0);
    }

    public double getParameter() {
        return parameter;
    }

    public void setParameter(double parameter) {
        this.parameter = parameter;
        changed();
    }

    public Vector2D getPosition() {
        return getCurve().toCoordinate(parameter);
    }

    /** Returns what the curve does not let the point follow. */
    public Vector2D move(Vector2D vector) {
        // An invalid curve has no points to slide along, so none of the movement is followed.
        if (!getCurve().isValid()) return vector;
        Vector2D target = getPosition().add(vector);
        // The point goes to the curve point nearest the target, which differs from the target when
        // the target is off the curve.
        parameter = getCurve().toParametric(target);
        // The gap between the target and the point reached, zero when the target lies on the
        // curve.
        return target.diff(getPosition());
    }

    /** The point slides along the curve, so the curve need not move. */
    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        return new Vector2D(0, 0);
    }

    public Class getParentType(int index) {
        return IParametricCurveObject.class;
    }
}
