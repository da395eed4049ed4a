package circles;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import hittest.BaseTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test of circles and arcs in proximity class 2, as lines: the key is twice the distance to
 * the nearest point of the curve.
 */
public class CircleShape extends BaseTool {

    public CircleShape(ICanvasObjectFactory factory, ICanvasObject arc) {
        super(factory, arc);
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        IArcObject arc = (IArcObject) object;
        // The nearest curve point comes from the arc's own toParametric, so a point beside an arc
        // is measured to the nearer end.
        return new ProximityKey(arc.toCoordinate(arc.toParametric(point)).distance(point) * 2, 2);
    }

    /** The curve has a point inside: its start, or a crossing of the rectangle's edges. */
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        IArcObject arc = (IArcObject) object;
        Vector2D start = arc.toCoordinate(arc.getRangeLower());
        // A curve wholly inside crosses no edge, so its start point is tested first.
        if (rectangle.contains(start.x, start.y)) return true;
        // The crossings lie on the full circle; only those on the arc count.
        for (Iterator i = GeometryUtils.intersectCircle(arc.getCenter(), arc.getRadius(), rectangle).iterator(); i.hasNext();)
            if (arc.contains((Vector2D) i.next())) return true;
        return false;
    }
}
