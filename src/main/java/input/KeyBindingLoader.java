/*
 * Builds a keyboard state machine from an XML key-binding description. The constructor reads and
 * parses the whole document once and keeps only its root element. buildDispatcher then creates a
 * KeyboardDispatcher from the root's attributes, adds a state for each top-level state or
 * terminal-state element, and finally enters the initial state. A transition may name an already
 * registered state through its target-state attribute or nest an anonymous state inline, so a
 * named state must appear before any transition that refers to it.
 */
package input;

import java.io.IOException;
import java.io.Reader;

import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.CommandManager;

import rus.sketchpad.helpers.ReaderFactory;

import xml.XmlElement;
import xml.XmlException;
import xmlbuild.XmlBuilder;

public class KeyBindingLoader {
    final private static Log log = LogFactory.getLog(KeyBindingLoader.class);

    private XmlElement root;

    public KeyBindingLoader(ReaderFactory inputStreamFactory) throws IOException,
            XmlException {
        log.info("loading keybinding");
        Reader input = inputStreamFactory.getReader();
        // The reader is closed even when parsing throws, so a malformed file does not leave it
        // open.
        try {
            parse(input);
        } finally {
            input.close();
        }
    }

    private void parse(Reader input) throws IOException, XmlException {
        root = new XmlBuilder().build(input).getRootElement();
    }

    public KeyboardDispatcher buildDispatcher(CommandManager cman) {
        KeyboardDispatcher dispatcher = createDispatcher(root, cman);

        // Children other than state and terminal-state are skipped. States are created in document
        // order, which is the order in which their names become resolvable.
        for (XmlElement element : root.getChildren()) {
            if ("state".equals(element.getName())
                    || "terminal-state".equals(element.getName())) {
                createState(dispatcher, element, cman);
            }
        }

        // Reset runs only after every state is registered, since it looks up the initial-state id
        // and throws if that id is missing.
        dispatcher.reset();
        log.info("creating keyboard processor:" + dispatcher);
        return dispatcher;
    }

    private KeyboardDispatcher createDispatcher(XmlElement rootElement, CommandManager cman) {
        String copyTransitionsFrom = rootElement
                .getAttributeValue("copy-transitions-from");
        String copyTemporaryTransitionsFrom = rootElement
                .getAttributeValue("copy-temporary-transitions-from");
        String initial = rootElement.getAttributeValue("initial-state");
        String reset = rootElement.getAttributeValue("reset-keypress");
        return new KeyboardDispatcher(copyTransitionsFrom,
                copyTemporaryTransitionsFrom, initial, reset, cman);
    }

    private KeyState createState(KeyboardDispatcher dispatcher,
            XmlElement xmlElement, CommandManager cman) {

        KeyState state = null;
        String name = xmlElement.getAttributeValue("name");
        // A state with a transition-to-state child becomes a TransitionState that forwards to its
        // target-state on entry. Its own transition children are still attached to it.
        if ("state".equals(xmlElement.getName())) {
            if (xmlElement.getChild("transition-to-state") != null) {
                XmlElement transitionElement = xmlElement
                        .getChild("transition-to-state");
                String target = transitionElement.getAttributeValue("target-state");
                if (target == null)
                    throw new IllegalStateException(
                            "Malformed transition-to-state-command: "
                                    + xmlElement.toString());

                state = new TransitionState(name, target);
                addTransitions(dispatcher, state, xmlElement, cman);
            } else {
                state = new KeyState(name);
                addTransitions(dispatcher, state, xmlElement, cman);
            }
        } else if ("terminal-state".equals(xmlElement.getName())) {
            // A terminal-state without a call child leaves state null and reaches the exception
            // below, as does any other element name.
            if (xmlElement.getChild("call") != null) {
                XmlElement callElement = xmlElement
                        .getChild("call");
                String commandId = callElement.getAttributeValue("command-id");
                if (commandId == null)
                    throw new IllegalStateException("Malformed <call> tag: "
                            + xmlElement.toString());

                state = new CommandState(name, commandId, cman);
                addTransitions(dispatcher, state, xmlElement, cman);
            }
        }
        if (state == null) {
            throw new IllegalStateException("Illegal input state type: "
                    + xmlElement.getName());
        }
        // Nameless states, such as those nested inside a transition, are not registered and can
        // only be reached through the transition that created them. Because registration happens
        // after addTransitions, a state's own transitions cannot name it by target-state.
        if (name != null)
            dispatcher.addState(name, state);
        return state;
    }

    private KeyState addTransitions(KeyboardDispatcher dispatcher,
            KeyState target, XmlElement xmlElement, CommandManager cman) {

        for (XmlElement transition : xmlElement.getChildren("transition")) {
            addTransition(dispatcher, target, transition, cman);
        }
        for (XmlElement transition : xmlElement.getChildren("temporary-transition")) {
            addTemporaryTransition(dispatcher, target, transition, cman);
        }
        return target;
    }

    private void addTransition(KeyboardDispatcher dispatcher, KeyState state,
            XmlElement xmlElement, CommandManager cman) {

        String keypress = xmlElement
                .getAttributeValue("keypress");
        KeyState targetState = resolveTarget(xmlElement, dispatcher, cman);
        // The keypress uses the KeyStroke string form, for example "ctrl shift Z".
        // KeyStroke.getKeyStroke returns null for a missing or badly formatted value, so both
        // cases end in this exception.
        KeyStroke ks = KeyStroke.getKeyStroke(keypress);
        if (ks == null)
            throw new IllegalStateException("Can't parse @keypress='"
                    + keypress + "'");
        state.addTransition(ks, targetState);
    }

    private void addTemporaryTransition(KeyboardDispatcher dispatcher,
            KeyState state, XmlElement xmlElement, CommandManager cman) {

        String keypress = xmlElement
                .getAttributeValue("keypress");
        // Parsing and validation match addTransition; only the method that stores the transition
        // on the state differs.
        KeyState targetState = resolveTarget(xmlElement, dispatcher, cman);
        KeyStroke ks = KeyStroke.getKeyStroke(keypress);
        if (ks == null)
            throw new IllegalStateException("Can't parse @keypress='"
                    + keypress + "'");
        state.addTemporaryTransition(ks, targetState);
    }

    private KeyState resolveTarget(XmlElement el, KeyboardDispatcher dispatcher,
            CommandManager cman) {
        KeyState targetState;
        // The target-state attribute takes priority over a nested state, which takes priority over
        // a nested terminal-state. Nested states are built recursively and may carry transitions
        // of their own.
        String target = el.getAttributeValue("target-state");
        XmlElement stateEl;
        if (target != null) {
            targetState = dispatcher.getState(target);
        } else if ((stateEl = el.getChild("state")) != null) {
            targetState = createState(dispatcher, stateEl, cman);
        } else if ((stateEl = el.getChild("terminal-state")) != null) {
            targetState = createState(dispatcher, stateEl, cman);
        } else {
            throw new IllegalStateException(
                    "Transition has no target state: " + el.toString());
        }
        // Reached when target-state names a state that is not registered yet, since getState
        // returns null for an unknown id.
        if (targetState == null)
            throw new IllegalStateException(
                    "Found to find the target state for the transition: "
                            + el.toString());
        return targetState;
    }

    public String toString() {
        return root.toString();
    }

}
