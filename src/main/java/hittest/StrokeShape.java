/*
 * Hit-tests a decorated stroke against the filled area StrokeRenderer builds for it on the given
 * canvas, in proximity class 1. The area is rebuilt on every call, with nothing cached.
 */
package hittest;

import java.awt.geom.Rectangle2D;

import app.render.StrokeRenderer;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.model.impl.decorative.stroke.StrokeObjectFactory;
import rus.sketchpad.view.SketchCanvas;

public class StrokeShape extends BaseTool {

    private static final ProximityKey NEAR = new ProximityKey(0.0, 1);
    private static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 1);

    public StrokeShape(StrokeObjectFactory objectFactory, DecoratedStroke target) {
        super(objectFactory, target);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        DecoratedStroke stroke = (DecoratedStroke) object;
        return StrokeRenderer.buildStrokeArea(stroke, canvas).intersects(rectangle);
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        DecoratedStroke stroke = (DecoratedStroke) object;
        // Pure containment: NEAR inside the stroke area, FAR anywhere else.
        return StrokeRenderer.buildStrokeArea(stroke, canvas).contains(point.x, point.y) ? NEAR : FAR;
    }

    public int getProximityClass() {
        return 1;
    }
}
