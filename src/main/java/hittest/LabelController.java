/*
 * Hit-tests a label by its screen text box alone, using two fixed keys in class 5: distance 0
 * inside the box and Double.MAX_VALUE outside it.
 */
package hittest;

import java.awt.Point;
import java.awt.Rectangle;

import label.Label;
import label.LabelComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test of a label: its text box, in proximity class 5, above the points it labels.
 */
public class LabelController extends BaseTool {
    private static final ProximityKey NEAR = new ProximityKey(0.0, 5);
    private static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 5);

    public LabelController(LabelComponent component, Label label) {
        super(component, label);
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point pt) {
        // An invalid label, or a point outside the box, gets FAR rather than null.
        return object.isValid() && Label.getScreenLabelBounds((Label) object).contains(pt) ? NEAR : FAR;
    }

    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle rect) {
        // An invalid label never meets a selection rectangle.
        return object.isValid() && Label.getScreenLabelBounds((Label) object).intersects(rect);
    }
}
