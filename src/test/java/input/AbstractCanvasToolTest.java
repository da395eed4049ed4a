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
import org.pietschy.command.aC_2;
import org.pietschy.command.aG_2;

import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.initializers.impl.FastApplicationInitializer;
import ui.ToolEvent;

public class AbstractCanvasToolTest {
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

    private final Recorder a = new Recorder("a");
    private aG_2 cman;
    private Component canvas;

    /** The program's beans, with the two recording tools as its tools. */
    @Before
    public void build() throws Exception {
        FastApplicationInitializer init = new FastApplicationInitializer();
        init.doInitialize();
        SketchpadApplication app = (SketchpadApplication) init.getBean("application");
        app.getActionDispatcher().setActionControllers(List.of(a, new Recorder("b")));
        cman = app.getViewManager().getCommandManager();
        canvas = app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
    }

    private void press() {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    /** The previous tool's action is cancelled and its command deselected. */
    @Test
    public void aToolCommandActivatesItsToolAndTheCanvasInputReachesIt() {
        cman.cv("a").execute();
        press();
        cman.cv("b").execute();
        press();
        assertEquals(List.of("a press", "a cancel", "b press"), seen);
        assertFalse(cman.cv("a").isSelected());
        assertTrue(cman.cv("b").isSelected());
    }

    /** Escape cancels the action but keeps the command selected. */
    @Test
    public void onlyAToggleCommandReplacesTheSelectedCommand() {
        a.toolSelected(new ToolEvent(a, new aC_2(cman, "plain")));
        assertTrue(cman.cv("a").isSelected());
        a.toolSelected(new ToolEvent(a, cman.cv("b")));
        assertFalse(cman.cv("a").isSelected());
        assertTrue(cman.cv("b").isSelected());

        a.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE,
                KeyEvent.CHAR_UNDEFINED));
        assertEquals(List.of("a cancel"), seen);
        assertTrue(cman.cv("b").isSelected());
    }
}
