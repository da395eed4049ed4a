/*
 * Holds the settings of tick marks on one curve and moves them to and from storage. The first
 * constructor ties the stroke to its curve through a StrokeGlue and puts the origin at the curve's
 * middle. The reader constructor restores each setting from a named node, passing the field's
 * current default as the fallback. save writes the same five node names that the reader
 * constructor reads, so the two must change together. The two setters fire an object change so
 * that listeners see the new look.
 */
package rus.sketchpad.model.impl.decorative.stroke;

import core.CanvasObjectBase;
import geometry.GeomObjectBase;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Tick marks on a curve, in its line style: strokesCount marks of the variant, strokeLength
 * pixels long and step pixels apart, centred at the curve parameter originLocation.
 */
public class DecoratedStroke extends CanvasObjectBase {
    public static final String TYPE_ID = "stroke";

    private StrokeVariant strokeVariant = StrokeVariant.STRAIGHT;
    /**
     * A curve parameter, not a pixel position; strokeLength and step are in pixels.
     */
    private double originLocation;
    private double strokeLength = 12;
    private double step = 5;
    private int strokesCount = 1;

    public DecoratedStroke(StrokeComponent factory, String uid, IParametricCurveObject curve) {
        super(factory, TYPE_ID, "Stroke", uid, StyleFactory.getInstance().createDefault(LineStyle.class), null);
        // The glue lists only this curve, which is what getDecoratedCurve reads back as the first
        // parent.
        setGlue(new StrokeGlue(curve));
        originLocation = GeomObjectBase.middle(curve);
    }

    public DecoratedStroke(StrokeComponent factory, DataReader reader) throws DataException {
        super(factory, TYPE_ID, "Stroke", reader);
        strokeVariant = (StrokeVariant) reader.getNode("variant").getValue(strokeVariant);
        // The fallback is parameter 0.5 rather than a computed middle, because this constructor
        // has no curve to measure.
        originLocation = reader.getNode("origin").getDouble(0.5);
        strokeLength = reader.getNode("length").getDouble(strokeLength);
        step = reader.getNode("step").getDouble(step);
        strokesCount = reader.getNode("count").getInt(strokesCount);
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        // Node names here must match those read in the reader constructor, or a saved stroke
        // reloads with default values.
        writer.createNode("variant").put(strokeVariant);
        writer.createNode("origin").putDouble(originLocation);
        writer.createNode("length").putDouble(strokeLength);
        writer.createNode("step").putDouble(step);
        writer.createNode("count").putInt(strokesCount);
    }

    public IParametricCurveObject getDecoratedCurve() {
        // The cast assumes the first parent is the curve, which holds for the StrokeGlue built in
        // the first constructor.
        return (IParametricCurveObject) getParents().get(0);
    }

    public StrokeVariant getStrokeVariant() {
        return strokeVariant;
    }

    public void setStrokeVariant(StrokeVariant strokeVariant) {
        this.strokeVariant = strokeVariant;
        fireObjectChanged();
    }

    public double getOriginLocation() {
        return originLocation;
    }

    public double getStrokeLength() {
        return strokeLength;
    }

    public double getStep() {
        return step;
    }

    public int getStrokesCount() {
        return strokesCount;
    }

    public void setStrokesCount(int strokesCount) {
        this.strokesCount = strokesCount;
        fireObjectChanged();
    }
}
