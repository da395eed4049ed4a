package plot;

import java.awt.Color;

import core.CanvasObjectBase;
import curve.CurveObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.view.styles.FilledStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The area between a curve and a base line over the parameter range [startParam, endParam] (the
 * x range, for the graph of a function): down to the line y = baseLine, or to the frame's upper
 * edge (lower, when it fills down) when it uses the frame's base line. Its LocusGlue ties it to
 * the curve; its controller, a CurveShape, draws it and moves its ends with the arrow keys.
 */
public class FilledSegment extends CanvasObjectBase {
    /**
     * The type under which this object is saved and loaded; the reading constructor passes the
     * same value.
     */
    public static final String TYPE_ID = "filled-segment";

    private double startParam;
    private double endParam;
    private boolean fillDown;
    private boolean useFrameBaseline;
    private double baseLine;

    /** Translucent, so the curve and the grid show through. */
    public FilledSegment(ICanvasObjectFactory factory, String uid, CurveObject curve, double startParam,
            double endParam) {
        super(factory, TYPE_ID, "FilledSegment", uid, StyleFactory.getInstance().createDefault(FilledStyle.class), null);
        ((FilledStyle) getStyle()).setColor(new Color(0, 255, 255, 96));
        this.startParam = startParam;
        this.endParam = endParam;
        setGlue(new LocusGlue(curve));
    }

    /**
     * A value missing from the stored data reads as 0 or false, so such a segment spans [0, 0]
     * with base line y = 0.
     */
    public FilledSegment(ICanvasObjectFactory factory, DataReader reader) throws DataException {
        super(factory, TYPE_ID, "FilledSegment", reader);
        startParam = reader.getNode("start-param").getDouble(0);
        endParam = reader.getNode("end-param").getDouble(0);
        fillDown = reader.getNode("fill-down").getBoolean(false);
        useFrameBaseline = reader.getNode("use-frame-baseline").getBoolean(false);
        baseLine = reader.getNode("base-line").getDouble(0);
    }

    /**
     * The node names must stay those the reading constructor looks up.
     */
    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("start-param").putDouble(startParam);
        writer.createNode("end-param").putDouble(endParam);
        writer.createNode("fill-down").putBoolean(fillDown);
        writer.createNode("use-frame-baseline").putBoolean(useFrameBaseline);
        writer.createNode("base-line").putDouble(baseLine);
    }

    public double getStartParam() {
        return startParam;
    }

    /**
     * Only stores the value; nothing here fires a change, so the area is not rebuilt until a
     * change is fired.
     */
    public void setStartParam(double startParam) {
        this.startParam = startParam;
    }

    public double getEndParam() {
        return endParam;
    }

    public void setEndParam(double endParam) {
        this.endParam = endParam;
    }

    public boolean isFillDown() {
        return fillDown;
    }

    public boolean isUseFrameBaseline() {
        return useFrameBaseline;
    }

    public double getBaseLine() {
        return baseLine;
    }

    /** The curve may have changed: the shape builds its area again. */
    protected void recalculate() {
        // Listeners hear of the change only after the base class has recalculated.
        super.recalculate();
        fireObjectChanged();
    }

    public void attach(IFrame frame) {
        super.attach(frame);
        // The controller is cleaned up only once the object is attached to the frame.
        getController().cleanup();
    }

    public void detach() {
        // The controller is let go while the object is still attached; the base class detaches it
        // after.
        getController().detach();
        super.detach();
    }
}
