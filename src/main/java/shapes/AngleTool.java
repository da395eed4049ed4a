package shapes;

import java.awt.geom.Rectangle2D;

import hittest.BaseTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test of an angle in proximity class 2, as lines: the distance to its arc, for a point
 * within the angle.
 */
public class AngleTool extends BaseTool {
    /**
     * Outside points stay in class 2, so they compare with other line hits by distance alone.
     */
    private static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 2);

    public AngleTool(ICanvasObjectFactory factory, AngleShape angle) {
        super(factory, angle);
    }

    private double radius() {
        AngleShape angle = (AngleShape) object;
        // The arc's radius is in pixels, while the points are not. This gives the radius as a
        // length in the points' space.
        return getSpace().toLength(angle.getInnerRadius());
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        AngleShape angle = (AngleShape) object;
        // An invalid angle, or a point beyond the angle's extent, is never a hit.
        if (!angle.isValid() || angle.toParametric(point) > 1) return FAR;
        return new ProximityKey(Math.abs(point.distance(angle.getCenter()) - radius()), 2);
    }

    /** The middle of the arc is in the rectangle. */
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        // Only the arc's midpoint is tested. A rectangle covering the arc's ends but not its
        // middle does not select the angle.
        Vector2D middle = ((AngleShape) object).toCoordinate(0.5, radius());
        return rectangle.contains(middle.x, middle.y);
    }
}
