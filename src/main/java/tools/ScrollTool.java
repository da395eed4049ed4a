package tools;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import control.MouseUtil;

/**
 * The scroll tool: a drag with the left or middle button scrolls the view as the hand does, the
 * wheel scrolls it down and up (with Shift right and left), and Ctrl with the wheel zooms.
 */
public class ScrollTool extends HandTool {
    /** Pixels per wheel unit. */
    private static final int WHEEL_STEP = 10;

    public ScrollTool() {
        super("scroll");
    }

    /**
     * The drag starts on MouseUtil's scroll buttons instead of the hand tool's.
     */
    protected boolean isDragButton(MouseEvent e) {
        return MouseUtil.isScrollButton(e);
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        if (MouseUtil.isZoomGesture(e)) {
            super.mouseWheelMoved(e);
        } else {
            // Units already include the platform scroll amount; 3 units give 30 pixels. A negative
            // value scrolls up or left.
            int step = e.getUnitsToScroll() * WHEEL_STEP;
            getViewCanvas().scrollBy(e.isShiftDown() ? new Point(step, 0) : new Point(0, step));
        }
    }
}
