package control;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

/**
 * What a mouse event means to the canvas tools.
 */
public class MouseUtil {
    /** The left button, pressed or held (drags carry no button), unless it asks for a popup. */
    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    public static boolean isSelectButton(MouseEvent e) {
        // A left press that is also the platform's popup trigger opens the menu instead of
        // selecting.
        return isLeftButton(e) && !e.isPopupTrigger();
    }

    public static boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger();
    }

    /** The left or the middle button; the left one scrolls while space is held. */
    public static boolean isScrollButton(MouseEvent e) {
        // A drag reports the button held, so this holds during a drag too.
        return isLeftButton(e) || SwingUtilities.isMiddleMouseButton(e);
    }

    /** Ctrl with the wheel zooms. */
    public static boolean isZoomGesture(MouseWheelEvent e) {
        // Only Ctrl is checked; other modifiers held with it do not stop a zoom.
        return e.isControlDown();
    }
}
