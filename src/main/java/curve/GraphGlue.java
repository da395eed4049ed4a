package curve;

import function.scalar.ScalarFunctionObject;
import geometry.GeomGlue;
import locus.Locus;
import rus.sketchpad.helpers.CurveType;
import rus.sketchpad.helpers.ParametricFunction;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a function's graph: its one parent is a function f, and validate samples the curve
 * (x, f(x)). Where f is undefined the graph has a gap; a function whose script fails has none.
 */
public class GraphGlue extends GeomGlue {
    public static final String TYPE_ID = "graph-glue";
    /** The x range sampled. */
    private static final double RANGE = 100;
    /** Values beyond this are off any sheet. */
    private static final double FAR = 1e4;
    /** The sampling precision, in model units. */
    private static final double EPS = 0.01;

    public GraphGlue(ScalarFunctionObject function) {
        super(TYPE_ID);
        addParent(function);
    }

    public GraphGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        addParent((ICanvasObject) reader.getNode("function").getObject());
    }

    public void save(DataWriter writer) throws DataException {
        // Only the function, the one parent, is saved; the curve is sampled again after loading.
        writer.createNode("function").put(getParents().get(0));
    }

    public Class getParentType(int index) {
        return ScalarFunctionObject.class;
    }

    public void validate() {
        final ScalarFunctionObject function = (ScalarFunctionObject) getParents().get(0);
        CurveObject graph = (CurveObject) getControlledObject();
        try {
            // A trial value at 0. If it throws, the graph is left empty rather than sampled.
            function.eval(0);
        } catch (RuntimeException e) {
            graph.setCurve(Locus.EMPTY);
            return;
        }
        ParametricFunction f = new ParametricFunction() {
            public Vector2D eval(double x) {
                double y = function.eval(x);
                // A NaN or infinite value becomes null, which leaves a gap in the curve instead of
                // a point.
                return Double.isNaN(y) || Double.isInfinite(y) ? null : new Vector2D(x, y);
            }

            public CurveType getType() {
                return null;
            }
        };
        // Samples x from -100 to 100. Values beyond 10,000 either way count as off the sheet.
        // Precision is 0.01 in both axes.
        graph.setCurve(Locus.create(f, -RANGE, RANGE, -FAR, FAR, -FAR, FAR, EPS, EPS, 64, 1, 10, true));
    }
}
