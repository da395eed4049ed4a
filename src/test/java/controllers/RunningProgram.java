package controllers;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.pietschy.command.ActionCommand;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.initializers.impl.FastApplicationInitializer;

/** The program as its initializer builds it, driven through its commands and canvas events. */
public class RunningProgram {
    /**
     * The application as its initializer wires it, with the active sheet as the one under test.
     */
    public final SketchpadApplication app = (SketchpadApplication) new FastApplicationInitializer().getBean("application");
    public final ISheet sheet = app.getWorkbook().getActiveSheet();
    /**
     * Events go straight to the canvas's dispatchEvent, on the calling thread, not through the
     * event queue.
     */
    private final Component canvas = app.getViewManager().getCanvasContext().getViewCanvas().getComponent();

    public ActionCommand command(String id) {
        return app.getViewManager().getCommandManager().getCommand(id);
    }

    public List objects() {
        return sheet.getRootFrame().getObjects();
    }

    /** Runs the command, then clicks at each pixel (x, y pairs). */
    public void make(String command, int... xy) {
        command(command).execute();
        // xy must hold whole pairs. An odd length throws on xy[i + 1].
        for (int i = 0; i < xy.length; i += 2) {
            click(xy[i], xy[i + 1]);
        }
    }

    /** A left-button press at the canvas pixel (the root space maps 200, 200 to the origin). */
    public void click(int x, int y) {
        press(x, y, 1);
    }

    /** A press that is the given click of a run of clicks (2: a double click). */
    public void press(int x, int y, int clicks) {
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                x, y, clicks, false, MouseEvent.BUTTON1));
    }

    /** A left-button event of that kind at the canvas pixel: pressed, released, clicked, dragged or moved. */
    public void mouse(int id, int x, int y) {
        // AWT sets the button-down mask only while pressed or dragging. Drag and move events carry
        // NOBUTTON.
        boolean down = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
        boolean button = id != MouseEvent.MOUSE_DRAGGED && id != MouseEvent.MOUSE_MOVED;
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, down ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
                button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
    }

    /** A key press as the canvas's key listeners get it (without a focus owner AWT would drop it). */
    public void key(int code) {
        for (KeyListener l : canvas.getKeyListeners()) {
            // The listeners are called directly, so no component needs the keyboard focus.
            l.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
    }

    /**
     * Runs the action that opens a modal option pane later on the event thread, fills the pane
     * there and presses its OK, and waits until the action is over.
     */
    public void answer(Runnable opening, Consumer<JOptionPane> filling) throws Exception {
        // The action runs later because the modal pane blocks the event thread until it closes.
        SwingUtilities.invokeLater(opening);
        // Polls about every 10 ms, at most 500 times, for about five seconds in all.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(() -> {
                        filling.accept(pane);
                        pane.setValue(JOptionPane.OK_OPTION);
                    });
                    // Setting the value closes the pane, and the action resumes on the event
                    // thread. This empty task runs only after the rest of the action.
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
            }
        }
        throw new AssertionError("no option pane shown");
    }
}
