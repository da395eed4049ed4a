package curves;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import controller.ObjectController;
import curve.CurveObject;
import curve.GraphGlue;
import curve.LocusGlue;
import function.scalar.ScalarFunctionObject;
import hittest.CurveShape;
import hittest.CurveTool;
import plot.FilledSegment;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.view.Renderer;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the curves sampled from other objects: type "locus" with its "locus-glue" or
 * "graph-glue", and the filled segments under them, type "filled-segment" with its "segment-glue".
 * An object's controller, a CurveTool or for a segment a CurveShape, is also its renderer.
 */
public class CurveEnvironment implements ICanvasObjectFactory {
    /**
     * One counter for both loci and segments, so numbers never repeat across prefixes: locus1,
     * then segment2.
     */
    private int count;

    /** The locus of traced while driver runs along its curve, not yet in a frame. */
    public CurveObject createLocus(ISheet sheet, IPointObject traced, IPointObject driver) {
        return new CurveObject(this, generateUid(sheet), traced, driver);
    }

    /** The graph of the function, not yet in a frame. */
    public CurveObject createGraph(ISheet sheet, ScalarFunctionObject function) {
        return new CurveObject(this, generateUid(sheet), function);
    }

    /** The area under the curve from start to end, not yet in a frame. */
    public FilledSegment createSegment(ISheet sheet, CurveObject curve, double start, double end) {
        String uid;
        // Skips uids already taken on the sheet; the counter keeps rising, so each number is tried
        // only once.
        do uid = "segment" + (++count); while (sheet.isUidOccuped(uid));
        return new FilledSegment(this, uid, curve, start, end);
    }

    public String generateUid(IUIDChecker checker) {
        String uid;
        // Loops until the checker reports a free uid.
        do uid = "locus" + (++count); while (checker.isUidOccuped(uid));
        return uid;
    }

    public String getFactoryID() {
        return "curve";
    }

    public ObjectController getController(ICanvasObject object) {
        // A FilledSegment gets a CurveShape; any other object gets a CurveTool.
        return object instanceof FilledSegment ? (ObjectController) new CurveShape(this, object)
                : new CurveTool(this, object);
    }

    public Renderer rendererFor(ICanvasObject object) {
        // The controller doubles as renderer; this cast fails if an object's controller is not a
        // Renderer.
        return (Renderer) object.getController();
    }

    public boolean isApplicable(ICanvasObject object) {
        return object instanceof CurveObject || object instanceof FilledSegment;
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        return (Scriptable) Context.javaToJS(object, scope);
    }

    /**
     * Two glues share the simple name LocusGlue: "locus-glue" loads this package's one, and
     * plot.LocusGlue.TYPE_ID loads the plot one.
     */
    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("locus".equals(type)) return new CurveObject(this, reader);
        if ("locus-glue".equals(type)) return new LocusGlue(reader);
        if (GraphGlue.TYPE_ID.equals(type)) return new GraphGlue(reader);
        if (FilledSegment.TYPE_ID.equals(type)) return new FilledSegment(this, reader);
        if (plot.LocusGlue.TYPE_ID.equals(type)) return new plot.LocusGlue(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
