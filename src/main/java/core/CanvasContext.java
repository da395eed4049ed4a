package core;

import rus.sketchpad.view.SketchCanvas;

/**
 * The canvas of the active view, handed to the controllers and tools that work on it.
 */
public class CanvasContext {
    private final SketchCanvas viewCanvas;

    /**
     * The canvas is fixed when the context is made and never changes afterwards.
     */
    public CanvasContext(SketchCanvas viewCanvas) {
        this.viewCanvas = viewCanvas;
    }

    public SketchCanvas getViewCanvas() {
        return viewCanvas;
    }
}
