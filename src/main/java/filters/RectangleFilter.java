package filters;

import java.awt.Rectangle;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.SketchCanvas;

/**
 * Accepts the objects that lie in or cross a screen rectangle, as their controllers see it.
 */
public class RectangleFilter implements ObjectFilter {
    private final ISheet sheet;
    private final SketchCanvas canvas;
    /**
     * In the canvas's screen coordinates; the field keeps the caller's Rectangle itself, not a
     * copy.
     */
    private final Rectangle rectangle;

    public RectangleFilter(ISheet sheet, SketchCanvas canvas, Rectangle rectangle) {
        this.sheet = sheet;
        this.canvas = canvas;
        this.rectangle = rectangle;
    }

    /**
     * Every object tested must have a controller.
     */
    public boolean evaluate(ICanvasObject object) {
        return object.getController().intersects(sheet, canvas, rectangle);
    }
}
