package rus.sketchpad.model;

import java.awt.geom.Point2D;

import rus.sketchpad.view.SketchCanvas;

/**
 * Centres the canvas viewport on a point; run on the event thread.
 */
public class ViewportCenterTask implements Runnable {
    private final SketchCanvas canvas;
    private final Point2D center;

    public ViewportCenterTask(SketchCanvas canvas, Point2D center) {
        this.canvas = canvas;
        // Stored without a copy, so changing the point before run moves the target.
        this.center = center;
    }

    public void run() {
        canvas.setViewportCenter(center);
    }
}
