/*
 * Tests how tool commands switch between canvas tools. The application is built by
 * FastApplicationInitializer, and its action dispatcher is given two recording tools. Command
 * execution, canvas mouse presses, toolSelected events and Escape are then checked against the
 * recorded presses and cancels and against which commands are selected.
 */
package input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.pietschy.command.ActionCommand;
import org.pietschy.command.CommandManager;

import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.initializers.impl.FastApplicationInitializer;
import ui.ToolEvent;

public class AbstractCanvasToolTest {
    /**
     * One log shared by both recorders, filled in the order events reach them.
     */
    private final List<String> seen = new ArrayList<String>();

    /** Records the presses and the cancels it gets. */
    private class Recorder extends AbstractCanvasTool {
        Recorder(String typeID) {
            super(typeID);
        }

        public void mousePressed(MouseEvent e) {
            seen.add(getTypeID() + " press");
        }

        public void cancelDrag() {
            seen.add(getTypeID() + " cancel");
        }
    }

    /**
     * Kept in a field so the second test can call its toolSelected and keyPressed directly; the
     * "b" recorder is reached only through its command.
     */
    private final Recorder a = new Recorder("a");
    private CommandManager cman;
    private Component canvas;

    /** The program's beans, with the two recording tools as its tools. */
    @Before
    public void build() throws Exception {
        FastApplicationInitializer init = new FastApplicationInitializer();
        init.doInitialize();
        SketchpadApplication app = (SketchpadApplication) init.getBean("application");
        // Replaces the application's tools with the two recorders, whose type IDs "a" and "b" are
        // also the command IDs the tests look up.
        app.getActionDispatcher().setActionControllers(List.of(a, new Recorder("b")));
        cman = app.getViewManager().getCommandManager();
        canvas = app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
    }

    private void press() {
        // A button-1 press at pixel (5, 5) of the canvas component.
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    /** The previous tool's action is cancelled and its command deselected. */
    @Test
    public void aToolCommandActivatesItsToolAndTheCanvasInputReachesIt() {
        cman.getCommand("a").execute();
        press();
        cman.getCommand("b").execute();
        press();
        // Switching tools cancels the old tool before the new one sees the next press.
        assertEquals(List.of("a press", "a cancel", "b press"), seen);
        assertFalse(cman.getCommand("a").isSelected());
        assertTrue(cman.getCommand("b").isSelected());
    }

    /** Escape cancels the action but keeps the command selected. */
    @Test
    public void onlyAToggleCommandReplacesTheSelectedCommand() {
        // The event carries a plain ActionCommand that is not one of the tool commands; the
        // assertion shows "a" stays selected.
        a.toolSelected(new ToolEvent(a, new ActionCommand(cman, "plain")));
        assertTrue(cman.getCommand("a").isSelected());
        a.toolSelected(new ToolEvent(a, cman.getCommand("b")));
        assertFalse(cman.getCommand("a").isSelected());
        assertTrue(cman.getCommand("b").isSelected());

        a.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
                KeyEvent.CHAR_UNDEFINED));
        assertEquals(List.of("a cancel"), seen);
        assertTrue(cman.getCommand("b").isSelected());
    }
}
