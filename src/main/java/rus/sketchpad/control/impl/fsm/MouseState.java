package rus.sketchpad.control.impl.fsm;

/**
 * What the machine remembers of the mouse.
 */
public class MouseState {
    private long lastTimePressed;

    public long getLastTimePressed() {
        return lastTimePressed;
    }

    void pressed(long when) {
        lastTimePressed = when;
    }
}
