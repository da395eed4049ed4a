package curves;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import controller.ObjectController;
import curve.CurveObject;
import curve.LocusGlue;
import hittest.CurveTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.view.Renderer;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the curves sampled from other objects: type "locus" and its "locus-glue". An
 * object's CurveTool is both its controller and its renderer.
 */
public class CurveEnvironment implements ICanvasObjectFactory {
    private int count;

    /** The locus of traced while driver runs along its curve, not yet in a frame. */
    public CurveObject createLocus(ISheet sheet, IPointObject traced, IPointObject driver) {
        return new CurveObject(this, generateUid(sheet), traced, driver);
    }

    public String generateUid(IUIDChecker checker) {
        String uid;
        do uid = "locus" + (++count); while (checker.isUidOccuped(uid));
        return uid;
    }

    public String getFactoryID() {
        return "curve";
    }

    public ObjectController getController(ICanvasObject object) {
        return new CurveTool(this, object);
    }

    public Renderer rendererFor(ICanvasObject object) {
        return (CurveTool) object.getController();
    }

    public boolean isApplicable(ICanvasObject object) {
        return object instanceof CurveObject;
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        return (Scriptable) Context.javaToJS(object, scope);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("locus".equals(type)) return new CurveObject(this, reader);
        if ("locus-glue".equals(type)) return new LocusGlue(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
