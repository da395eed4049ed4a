package rus.sketchpad.model.impl.decorative.stroke;

import geometry.PointsGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import storage.DataException;
import storage.DataReader;

/**
 * Ties a stroke to the one curve it marks; dragging the stroke drags the curve.
 */
public class StrokeGlue extends PointsGlue {
    public static final String TYPE_ID = "stroke-glue";

    public StrokeGlue(IParametricCurveObject curve) {
        // The glue has exactly one parent, the curve.
        super(TYPE_ID, new ICanvasObject[] {curve});
    }

    public StrokeGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
    }

    /**
     * Every index asks for a curve, since the only parent is one.
     */
    public Class getParentType(int index) {
        return IParametricCurveObject.class;
    }
}
