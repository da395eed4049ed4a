package input;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

/**
 * A state of the keyboard state machine. A pressed key follows the state's own transition, else
 * the one of the dispatcher's copy-transitions-from state; a temporary transition lasts until its
 * key is released.
 */
public class KeyState {
    /**
     * Transitions are keyed by KeyStroke, which includes modifiers, so Shift+A and A can lead to
     * different states.
     */
    private final String name;
    private final Map<KeyStroke, KeyState> transitions = new HashMap<KeyStroke, KeyState>();
    private final Map<KeyStroke, KeyState> temporaryTransitions =
            new HashMap<KeyStroke, KeyState>();
    /** The state to return to when heldKey is released, while a temporary transition lasts. */
    private KeyState returnTo;
    /**
     * The key code only, not the stroke: releasing the key ends the temporary transition whatever
     * modifiers are held then.
     */
    private int heldKey;

    public KeyState(String name) {
        this.name = name;
    }

    public void addTransition(KeyStroke ks, KeyState target) {
        transitions.put(ks, target);
    }

    public void addTemporaryTransition(KeyStroke ks, KeyState target) {
        temporaryTransitions.put(ks, target);
    }

    public void enter(KeyState from, KeyboardDispatcher context) {
    }

    /**
     * A permanent transition wins over a temporary one for the same stroke. A temporary target
     * equal to this state is ignored.
     */
    public void keyPressed(KeyEvent e, KeyboardDispatcher context) {
        KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
        KeyState target = target(ks, false, context);
        if (target != null) {
            context.switchTo(target);
        } else if ((target = target(ks, true, context)) != null && target != this) {
            // a repeated press of the held key finds this state again and keeps the first return
            target.returnTo = this;
            target.heldKey = e.getKeyCode();
            context.switchTo(target);
        }
    }

    /**
     * The state is cleared before switching, so a second release of the same key does not switch
     * again. Other keys do nothing here.
     */
    public void keyReleased(KeyEvent e, KeyboardDispatcher context) {
        if (returnTo != null && e.getKeyCode() == heldKey) {
            KeyState back = returnTo;
            returnTo = null;
            context.switchTo(back);
        }
    }

    /** Transitions follow pressed keys, so a typed key (already checked for reset) does nothing. */
    public void keyTyped(Object key, KeyboardDispatcher context) {
    }

    /**
     * This state's own map is looked up first, then the source state named by the dispatcher's id.
     * Returns null when neither has the stroke.
     */
    private KeyState target(KeyStroke ks, boolean temporary, KeyboardDispatcher context) {
        KeyState target = (temporary ? temporaryTransitions : transitions).get(ks);
        KeyState source = context.getState(temporary ? context.temporarySourceId
                : context.transitionSourceId);
        if (target == null && source != null) {
            target = (temporary ? source.temporaryTransitions : source.transitions).get(ks);
        }
        return target;
    }

    public String toString() {
        return name;
    }
}
