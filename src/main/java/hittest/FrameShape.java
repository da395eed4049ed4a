package hittest;

import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;

/**
 * The controller of a frame until the frame tools come: a click or a rectangle never hits it.
 */
public class FrameShape extends BaseTool {
    private static final ProximityKey NEVER = new ProximityKey(Double.MAX_VALUE, 0);

    public FrameShape(ICanvasObjectFactory factory, ICanvasObject frame) {
        super(factory, frame);
    }

    protected ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        return NEVER;
    }

    protected boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D r) {
        return false;
    }
}
