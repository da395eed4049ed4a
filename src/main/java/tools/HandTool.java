package tools;

import java.awt.Point;

/**
 * The hand: it grabs the sheet, and a drag moves it with the mouse, so the view scrolls the other
 * way.
 */
public class HandTool extends PanTool {
    public HandTool() {
        this("hand");
    }

    protected HandTool(String typeId) {
        super(typeId, "ROLLOVER_CURSOR");
    }

    /**
     * Reversed: a drag of 10 pixels to the right scrolls by (-10, 0).
     */
    protected Point scrollFor(int dx, int dy) {
        return new Point(-dx, -dy);
    }
}
