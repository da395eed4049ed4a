package curve;

import core.CanvasObjectBase;
import curves.CurveEnvironment;
import function.scalar.ScalarFunctionObject;
import locus.Curve;
import locus.Locus;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;

/**
 * A locus: the curve a point draws while a point it depends on runs along its curve, sampled by
 * its LocusGlue; or the graph of a function, sampled by its GraphGlue. Its controller, a
 * CurveTool, hit-tests and draws it and, while the object is in a frame, follows the frame's space.
 */
public class CurveObject extends CanvasObjectBase {
    /** Set while a locus is sampled: the driver's moves then make no locus stale. */
    static boolean sampling;

    private Curve curve = Locus.EMPTY;

    public CurveObject(CurveEnvironment factory, String uid, IPointObject traced, IPointObject driver) {
        super(factory, "locus", "Locus", uid, StyleFactory.getInstance().createDefault(LineStyle.class), null);
        setGlue(new LocusGlue(traced, driver));
    }

    /** The graph of the function, not yet in a frame. */
    public CurveObject(CurveEnvironment factory, String uid, ScalarFunctionObject function) {
        super(factory, "locus", "Locus", uid, StyleFactory.getInstance().createDefault(LineStyle.class), null);
        setGlue(new GraphGlue(function));
    }

    public CurveObject(CurveEnvironment factory, DataReader reader) throws DataException {
        super(factory, "locus", "Locus", reader);
    }

    /** The sampled curve, sampled again first if a parent has changed. */
    public Curve getCurve() {
        // May run the glue's sampling before the curve is returned.
        validate();
        return curve;
    }

    /** Set by the glue. */
    void setCurve(Curve curve) {
        this.curve = curve;
        // Each new curve notifies listeners, even if it equals the old one.
        fireObjectChanged();
    }

    public void invalidate() {
        // While any locus is sampled, invalidation of every CurveObject is dropped, because the
        // flag is static and shared.
        if (!sampling) super.invalidate();
    }

    public void attach(IFrame frame) {
        super.attach(frame);
        // The controller is cleaned up only after the object is in the frame.
        getController().cleanup();
    }

    public void detach() {
        // The controller lets go before the object leaves its frame, the reverse of attach.
        getController().detach();
        super.detach();
    }
}
