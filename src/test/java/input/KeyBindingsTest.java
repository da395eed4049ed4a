/*
 * Tests keyboard bindings. Commands are registered in a CommandManager and log each run plus the
 * two hints they were invoked with. Key events are fed straight to the dispatcher's KeyListener
 * methods. The first test loads keybindings.xml through a KeyboardHandler on an AWT canvas and
 * checks single keys, the ctrl H prefix, and what resets it. The second builds a dispatcher from
 * inline XML and checks redirects, activation by command ID, and temporary transitions.
 */
package input;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

import org.junit.Test;
import org.pietschy.command.ActionCommand;
import org.pietschy.command.CommandManager;

import resource.ClassPathResource;
import rus.sketchpad.global.Sheet;
import rus.sketchpad.global.Workbook;
import ui.PinningBehaviour;

public class KeyBindingsTest {
    private final Canvas canvas = new Canvas();
    private final CommandManager cman = new CommandManager(null, null);
    private final List<String> ran = new ArrayList<String>();
    private final List<Object> hints = new ArrayList<Object>();

    /**
     * Constructed against cman and not stored; each time it runs it logs its ID plus its invoker
     * and pinning-behaviour hints.
     */
    private void command(String id) {
        new ActionCommand(cman, id) {
            protected void handleExecute() {
                ran.add(getId());
                // The assertions expect the invoker hint to be the dispatcher's listener itself.
                hints.add(getHint("org.pietschy.command.invoker"));
                hints.add(getHint("pinning-behaviour"));
            }
        };
    }

    /**
     * Calls the listener directly instead of posting to AWT, so no focus or event queue is
     * involved; any id other than KEY_PRESSED is treated as a release.
     */
    private void key(KeyListener d, int id, int modifiers, int code) {
        KeyEvent e = new KeyEvent(canvas, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        if (id == KeyEvent.KEY_PRESSED) d.keyPressed(e);
        else d.keyReleased(e);
    }

    private void press(KeyListener d, int modifiers, int code) {
        key(d, KeyEvent.KEY_PRESSED, modifiers, code);
    }

    @Test
    public void keyBindingsRunCommandsAndSequences() throws Exception {
        command("help:intro");
        command("about");
        Workbook book = new Workbook(null, null, null, null);
        new KeyboardHandler(new ClassPathResource("/rus/sketchpad/gui/keybindings.xml"), cman,
                canvas, book);
        // The handler has installed its dispatcher as the canvas's first key listener.
        KeyListener d = canvas.getKeyListeners()[0];

        press(d, 0, KeyEvent.VK_F1);
        assertEquals(List.of("help:intro"), ran);
        assertEquals(List.of(d, PinningBehaviour.UNPIN_ME), hints);
        // Ctrl H runs nothing by itself; the A that follows runs "about".
        press(d, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_H);
        assertEquals(1, ran.size());
        press(d, 0, KeyEvent.VK_A);
        assertEquals(List.of("help:intro", "about"), ran);

        // typed Escape returns from the ctrl H state, where A no longer means about
        press(d, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_H);
        // Escape arrives as a KEY_TYPED character, with no key code.
        d.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\u001b'));
        press(d, 0, KeyEvent.VK_A);
        assertEquals(2, ran.size());

        // another active sheet resets the keys, no active sheet does not
        press(d, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_H);
        // A new active sheet resets the key state, so the following A is ignored; a null active
        // sheet leaves the state, so A runs "about" as the third command.
        book.setActiveSheet(new Sheet(book));
        press(d, 0, KeyEvent.VK_A);
        assertEquals(2, ran.size());
        press(d, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_H);
        book.setActiveSheet(null);
        press(d, 0, KeyEvent.VK_A);
        assertEquals(3, ran.size());
    }

    /** Slips 14 and 15, and the return from a temporary transition. */
    @Test
    public void redirectsActivationAndTemporaryReturn() throws Exception {
        command("about");
        command("plural-selection");
        // Starting in state i, H leads to t, which passes straight on to p, where A runs "about";
        // X is the reset key; i also has a temporary transition on a shift press that runs
        // "plural-selection", and i is named as the state to copy temporary transitions from.
        String xml = "<k initial-state='i' reset-keypress='X'"
                + " copy-temporary-transitions-from='i'><state name='p'><transition keypress='A'>"
                + "<terminal-state><call command-id='about'/></terminal-state></transition></state>"
                + "<state name='t'><transition-to-state target-state='p'/></state>"
                + "<state name='i'><transition keypress='H' target-state='t'/>"
                + "<temporary-transition keypress='shift SHIFT'><terminal-state>"
                + "<call command-id='plural-selection'/></terminal-state></temporary-transition>"
                + "</state></k>";
        KeyboardDispatcher d =
                new KeyBindingLoader(() -> new StringReader(xml)).buildDispatcher(cman);

        press(d, 0, KeyEvent.VK_H);
        press(d, 0, KeyEvent.VK_A);
        assertEquals(List.of("about"), ran);

        // Binds U to a state tied to the command ID "undo", gives that state a B transition to p,
        // and activates it by that command ID; B then A runs "about" again.
        d.bind(KeyStroke.getKeyStroke("U"), "undo");
        d.getState("undo").addTransition(KeyStroke.getKeyStroke("B"), d.getState("p"));
        d.activateByCommandId("undo");
        press(d, 0, KeyEvent.VK_B);
        press(d, 0, KeyEvent.VK_A);
        assertEquals(List.of("about", "about"), ran);

        d.reset();
        // Two shift presses and a release: the expected log shows "plural-selection" ran once, and
        // after the release H then A still reach "about" from i.
        press(d, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT);
        press(d, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT);
        key(d, KeyEvent.KEY_RELEASED, 0, KeyEvent.VK_SHIFT);
        press(d, 0, KeyEvent.VK_H);
        press(d, 0, KeyEvent.VK_A);
        assertEquals(List.of("about", "about", "plural-selection", "about"), ran);
    }
}
