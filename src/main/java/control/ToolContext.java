package control;

import core.CanvasContext;
import rus.sketchpad.view.SketchCanvas;

/**
 * The canvas context the action dispatcher hands to its tools and controllers.
 */
public class ToolContext extends CanvasContext {
    public ToolContext(SketchCanvas viewCanvas) {
        // Adds nothing to CanvasContext; the canvas is handed straight through.
        super(viewCanvas);
    }
}
