package tools;

import java.awt.Point;
import java.awt.event.MouseEvent;

import control.MouseUtil;

/**
 * The pan tool: a drag moves the view over the sheet the way the mouse goes; the sheet itself
 * does not change.
 */
public class PanTool extends BaseCanvasTool {
    private Point last;

    public PanTool() {
        this("pan", "SCROLL_CURSOR");
    }

    protected PanTool(String typeId, String cursorId) {
        super(typeId, cursorId);
    }

    /** The scroll of the view for a drag by dx, dy. */
    protected Point scrollFor(int dx, int dy) {
        // Follows the mouse: a drag of 10 pixels to the right scrolls by (10, 0).
        return new Point(dx, dy);
    }

    /**
     * Only the left button drags; subclasses may choose another button.
     */
    protected boolean isDragButton(MouseEvent e) {
        return MouseUtil.isLeftButton(e);
    }

    public void mousePressed(MouseEvent e) {
        // Any other button leaves last null, so the drag is ignored.
        last = isDragButton(e) ? e.getLocationOnScreen() : null;
    }

    /** Screen positions, since the canvas moves under the mouse as it scrolls. */
    public void mouseDragged(MouseEvent e) {
        if (last != null) {
            Point p = e.getLocationOnScreen();
            getViewCanvas().scrollBy(scrollFor(p.x - last.x, p.y - last.y));
            // last moves with each event, so every scroll is only the step since the previous one.
            last = p;
        }
    }

    public void mouseReleased(MouseEvent e) {
        last = null;
    }
}
