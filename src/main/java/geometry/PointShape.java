package geometry;

import java.awt.geom.Rectangle2D;

import hittest.BaseTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test of points in proximity class 4, above lines and circles (2) and areas (3), so a click
 * on a point that lies on a line picks the point.
 */
public class PointShape extends BaseTool {

    public PointShape(ICanvasObjectFactory factory, ICanvasObject point) {
        super(factory, point);
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        // Model-space distance. Class 4 outranks lines and circles (2) and areas (3) in the hit
        // finders.
        return new ProximityKey(((IPointObject) object).getVector().distance(point), 4);
    }

    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        Vector2D p = ((IPointObject) object).getVector();
        // Only the centre counts, not the drawn mark.
        return rectangle.contains(p.x, p.y);
    }
}
