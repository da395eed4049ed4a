package input;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.CommandManager;

/**
 * Keyboard state machine. Key events go to the current KeyState, and the reset keypress always
 * returns to the initial state.
 */
public class KeyboardDispatcher implements KeyboardListener, KeyListener {
    final static Log log = LogFactory.getLog(KeyboardDispatcher.class);
    private static int idSequence = 0;
    /**
     * Only labels this instance in logs and toString.
     */
    private transient int counter = ++idSequence;

    private final Collection allStates = new ArrayList(512);
    private final Map statesById = new HashMap(256);
    private final Map statesByCommandId = new HashMap(128);
    /**
     * Null until reset or a transition runs. buildDispatcher resets before returning so that key
     * events find a state.
     */
    private KeyState currentState;

    final String transitionSourceId;
    final String temporarySourceId;
    private final String initialStateId;
    private final String resetKeyPress;
    private boolean active = true;

    private Component component;

    /** Holds the CommandManager used to lookup Commands by ID. */
    private final CommandManager cman;

    /**
     * Create a new dispatcher to handle key events.
     * 
     * @param transitionSourceId id of the state whose transitions we copy when creating transitions
     * @param temporarySourceId id of the state whose temporary transitions we copy
     * @param initialState id of the state entered on reset
     * @param resetKeyPress key description that returns to the initial state
     * @param cman the CommandManager used to lookup Commands
     */
    public KeyboardDispatcher(String transitionSourceId, String temporarySourceId,
            String initialState, String resetKeyPress, CommandManager cman) {
        this.cman = cman;
        this.transitionSourceId = transitionSourceId;
        this.temporarySourceId = temporarySourceId;
        this.initialStateId = initialState;
        this.resetKeyPress = resetKeyPress;
    }

    /**
     * attach this dispatcher to a Component
     * 
     * @param component the component to attach to
     */
    public void attach(Component component) {
        this.component = component;
        this.component.addKeyListener(this);
        log.debug("attached #" + counter + " to " + this.component);
    }

    /**
     * remove this dispatcher as key listener from the attached component
     */
    public void detach() {
        if (this.component != null) {
            this.component.removeKeyListener(this);
            log.debug("detached #" + counter + " from " + this.component);
        }
    }

    public void reset() {
        transitionTo(initialStateId);
    }

    /**
     * Pressed and released events reach the current state as raw events. Only typed events become
     * key strings and are checked against the reset keypress.
     */
    public void keyPressed(KeyEvent e) {
        log.debug("key pressed:" + e);
        if (active) {
            currentState.keyPressed(e, this);
        }
    }

    public void keyTyped(KeyEvent e) {
        dispatchKey(keyStrokeOf(e));
    }

    private void dispatchKey(Object key) {
        if (active) {
            // resetKeyPress is compared with the string from describeKeyStroke, so it must use
            // that format, e.g. "Ctrl+Shift A".
            if (resetKeyPress.equals(key)) {
                transitionTo(initialStateId);
            } else {
                currentState.keyTyped(key, this);
            }
        }
    }

    public void keyReleased(KeyEvent e) {
        if (active) {
            currentState.keyReleased(e, this);
        }
    }

    /**
     * Adds a transition from the initial state to a CommandState for commandId, so the initial
     * state must already be registered. A null keystroke is ignored.
     */
    public void bind(KeyStroke ks, String commandId) {
        if (ks == null) {
            return;
        }

        log.debug("binded[" + counter + "]:" + ks + " -> " + commandId);

        CommandState state = getOrCreateCommandState(cman, commandId);

        getState(initialStateId).addTransition(ks, state);
    }

    /**
     * For a given commandId, lookup a {@link CommandState} with that id. If it does not exist, create and register it.
     * 
     * @param cman for the created state
     * @param commandId the id to look under.
     */
    private CommandState getOrCreateCommandState(CommandManager cman, String commandId) {
        // An id held by a non-command state is overwritten in statesById, though that state stays
        // in allStates.
        if (statesById.containsKey(commandId)) {
            KeyState existing = (KeyState) statesById.get(commandId);
            if (existing instanceof CommandState)
                return (CommandState) existing;
        }
        CommandState state = new CommandState(cman, commandId);
        allStates.add(state);
        statesById.put(commandId, state);
        registerByCommandId(commandId, state);
        return state;
    }

    /**
     * Transitions the state machine to the named state.
     * 
     * @param stateId the id of the state to transition to.
     * @throws IllegalStateException if the state cannot be found.
     */
    final void transitionTo(String stateId) {
        KeyState newState = getState(stateId);
        if (newState == null) {
            throw new IllegalStateException(
                    "Attempted to transition to state which does not exist: "
                            + stateId);
        }
        enterState(newState);
    }

    /**
     * currentState is set before enter. A state that moves on during enter, such as
     * TransitionState, then leaves its final target current.
     */
    private void enterState(KeyState newState) {
        currentState = newState;
        newState.enter(null, this);
    }

    /**
     * enter receives the previous state as from. currentState is set first, as in enterState.
     */
    final void switchTo(KeyState newState) {
        KeyState from = currentState;
        currentState = newState;
        newState.enter(from, this);
    }

    private void registerByCommandId(String commandId, KeyState state) {
        statesByCommandId.put(commandId, state);
    }

    /**
     * Sets the state directly without calling enter, so no command runs. Unknown ids are ignored.
     */
    public void activateByCommandId(String commandId) {
        KeyState state = (KeyState) statesByCommandId.get(commandId);
        if (null != state)
            currentState = state;
    }

    /**
     * Create a key <b>string</b> representation for the given key event.
     * 
     * @param e the key event to examine
     * @return the key string, for example "C" or "Ctrl+Shift A".
     */
    private static Object keyStrokeOf(KeyEvent e) {
        KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);
        return describeKeyStroke(ks);
    }

    /**
     * Typed events carry VK_UNDEFINED as key code, so the key char is used. The text is
     * upper-cased and prefixed by modifiers only when any are set, e.g. "A" or "Ctrl+Shift A".
     */
    private static Object describeKeyStroke(KeyStroke ks) {
        String ms = modifierText(ks.getModifiers());
        String keyText;
        if (ks.getKeyCode() != KeyEvent.VK_UNDEFINED)
            keyText = KeyEvent.getKeyText(ks.getKeyCode()).toUpperCase();
        else
            keyText = String.valueOf(ks.getKeyChar()).toUpperCase();

        if (ks.getModifiers() == 0)
            return keyText;
        return ms + " " + keyText;
    }

    /**
     * Return a String denoting the modifier mask defined by subclasses of {@link InputEvent}.
     */
    private static String modifierText(int modifier) {
        // Modifiers appear in the fixed order Meta, Ctrl, Alt, Shift, Alt Graph, Button1, each
        // followed by '+'.
        StringBuffer buf = new StringBuffer();
        if ((modifier & InputEvent.META_MASK) != 0) {
            buf.append("Meta").append("+");
        }
        if ((modifier & InputEvent.CTRL_MASK) != 0) {
            buf.append("Ctrl").append("+");
        }
        if ((modifier & InputEvent.ALT_MASK) != 0) {
            buf.append("Alt").append("+");
        }
        if ((modifier & InputEvent.SHIFT_MASK) != 0) {
            buf.append("Shift").append("+");
        }
        if ((modifier & InputEvent.ALT_GRAPH_MASK) != 0) {
            buf.append("Alt Graph").append("+");
        }
        if ((modifier & InputEvent.BUTTON1_MASK) != 0) {
            buf.append("Button1").append("+");
        }

        // Drops the trailing '+', so "Ctrl+Shift+" becomes "Ctrl+Shift".
        if (buf.length() > 0) {
            buf.setLength(buf.length() - 1);
        }
        return buf.toString();
    }

    /**
     * A duplicate name is logged and then overwritten, and the replaced state remains in
     * allStates. CommandStates are also indexed by command id for activateByCommandId.
     */
    public void addState(String name, KeyState state) {
        if (statesById.containsKey(name)) {
            log.warn("There is already state with id='" + name + "' -> "
                    + statesById.get(name));
        }
        statesById.put(name, state);
        if (!allStates.contains(state)) {
            allStates.add(state);
        }
        if (state instanceof CommandState) {
            String id = ((CommandState) state).getCommandId();
            registerByCommandId(id, state);
        }
    }

    public KeyState getState(String name) {
        return (KeyState) statesById.get(name);
    }

    public String toString() {
        return "KeyboardDispatcher#" + counter;
    }
}
