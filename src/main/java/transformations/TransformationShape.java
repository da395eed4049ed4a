/*
 * Hit-tests a transformation's label against the rectangle the renderer paints, so hits match what
 * is on the screen.
 */
package transformations;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import hittest.BaseTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test of a transformation's label in proximity class 1, below the figures: the key is the
 * distance to the label's rectangle, 0 inside.
 */
public class TransformationShape extends BaseTool {

    public TransformationShape(ICanvasObjectFactory factory, ICanvasObject transformation) {
        super(factory, transformation);
    }

    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point point) {
        Rectangle2D r = TransformationRenderer.screenBounds(object);
        // dx and dy are how far the point lies outside the rectangle on each axis, 0 when within
        // it; with x from 10 to 50 and point x 60, dx is 10, and with dy 0 the distance is 10
        // pixels.
        double dx = Math.max(0, Math.max(r.getMinX() - point.x, point.x - r.getMaxX()));
        double dy = Math.max(0, Math.max(r.getMinY() - point.y, point.y - r.getMaxY()));
        // The pixel distance is turned into a model length before it goes into the key.
        return new ProximityKey(getSpace().toLength(Math.sqrt(dx * dx + dy * dy)), 1);
    }

    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle rectangle) {
        return rectangle.intersects(TransformationRenderer.screenBounds(object));
    }
}
