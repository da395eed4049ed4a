package tools;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import control.MouseUtil;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.ViewportCenterTask;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;

/**
 * The zoom tool: a click doubles the scale, with Shift halves it, and brings the clicked place to
 * the middle of the view. As with the wheel zoom, the scale stays between 1 and 100000.
 */
public class ZoomTool extends BaseCanvasTool {
    public ZoomTool() {
        super("zoom", "DEFAULT_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        if (!MouseUtil.isSelectButton(e)) {
            return;
        }
        final SketchCanvas canvas = getViewCanvas();
        // Scale 4 becomes 8, or 2 with Shift.
        double scale = canvas.getScale() * (e.isShiftDown() ? 0.5 : 2);
        // Both bounds are excluded and a refused step does nothing. From scale 2, Shift gives 1,
        // so the click is ignored.
        if (scale <= 1.0 || scale >= 100000.0) {
            return;
        }
        final CanvasSpace space = getActiveSheet().getRootSpace();
        // The model point is taken before the scale changes, since the same screen point maps
        // elsewhere afterwards.
        final Vector2D at = space.toModel(e.getPoint());
        canvas.setScale(scale);
        // after the canvas has taken its new size
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ViewportCenterTask(canvas, space.toScreenPoint(at)).run();
            }
        });
    }
}
