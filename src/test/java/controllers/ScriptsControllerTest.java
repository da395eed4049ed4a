/*
 * Gives objects event scripts and property expressions through the object-scripts dialog, then
 * checks what they do on the canvas. Commands that open modal dialogs run later on the event
 * thread so the test thread is not blocked. The test thread polls with showing() until the window
 * appears, then works the controls inside invokeAndWait. Before each test, two points are made at
 * (-5, 0) and (5, 0), at indices 0 and 1; the scripts name them point1 and point2.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.components.expression.ScriptField;
import rus.sketchpad.gui.dialogs.ObjectChooserDialog;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.IPropertyExpression;
import rus.sketchpad.model.Vector2D;

/** The scripts dialog of an object: event scripts and property expressions, as a user gives them. */
public class ScriptsControllerTest {
    private final RunningProgram program = new RunningProgram();
    private final List objects = program.objects();

    private IPointObject point(int i) {
        return (IPointObject) objects.get(i);
    }

    @Before
    public void twoPoints() {
        // In a headless environment the tests are skipped, not failed.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        program.command("point").execute();
        // Both clicks fall under one point command, so each click makes its own point.
        program.click(100, 200);
        program.click(300, 200);
        program.command("default").execute();
    }

    /** The point's dialog shows the script of the event or property and is closed with OK. */
    private void give(int point, String target, String script) throws Exception {
        // The object-scripts command acts on the selection, so this point is selected alone.
        program.sheet.getSelection().replaceWith((ICanvasObject) objects.get(point));
        SwingUtilities.invokeLater(() -> program.command("object-scripts").execute());
        Container dialog = showing(JDialog.class);
        // The combo picks what the script is for: an event such as click, or a property path such
        // as glue.x.
        SwingUtilities.invokeAndWait(() -> {
            ((JComboBox) find(dialog, JComboBox.class, null)).setSelectedItem(target);
            ((ScriptField) find(dialog, ScriptField.class, null)).setScript(script);
            ((AbstractButton) find(dialog, AbstractButton.class, "OK")).doClick();
        });
        // the command goes on once its dialog has closed
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void aClickScriptOnAPointMovesTheOther() throws Exception {
        give(0, "click", "point2.glue.y = point2.glue.y + 1");
        // A clicked event at point1's pixel runs the script, which moves point2 from (5, 0) to (5,
        // 1).
        program.mouse(MouseEvent.MOUSE_CLICKED, 100, 200);
        assertEquals(new Vector2D(5, 1), point(1).getVector());
    }

    @Test
    public void aScriptThatDoesNotCompileIsReportedAndNotRun() throws Exception {
        // The stray closing parenthesis makes the script fail to compile.
        give(0, "click", "point2.glue.y = 7; )");
        // Runs later on the event thread because the error report is a modal dialog that would
        // block the test thread.
        SwingUtilities.invokeLater(() -> program.mouse(MouseEvent.MOUSE_CLICKED, 100, 200));
        JDialog error = (JDialog) showing(JDialog.class);
        assertTrue(((JOptionPane) find(error, JOptionPane.class, null)).getMessage().toString().startsWith("syntax error"));
        SwingUtilities.invokeAndWait(error::dispose);
        // point2 is still at (5, 0), so the assignment of 7 never ran.
        assertEquals(new Vector2D(5, 0), point(1).getVector());
    }

    /** The second point's x is the first's plus 2: it follows a drag, and deleting the first asks first. */
    @Test
    public void anExpressionFollowsThePointItNames() throws Exception {
        give(1, "glue.x", "point1.getVector().x + 2");
        // isValid brings the expression into effect: -5 + 2 gives x = -3.
        assertTrue(point(1).isValid());
        assertEquals(new Vector2D(-3, 0), point(1).getVector());

        // Dragging point1 from pixel (100, 200) to (140, 220) moves it to (-3, -1). point2's x
        // becomes -3 + 2 = -1, and its y stays 0.
        program.mouse(MouseEvent.MOUSE_PRESSED, 100, 200);
        program.mouse(MouseEvent.MOUSE_DRAGGED, 140, 220);
        program.mouse(MouseEvent.MOUSE_RELEASED, 140, 220);
        // Called to re-evaluate the expression before the vector is read; its result is not
        // needed.
        point(1).isValid();
        assertEquals(new Vector2D(-1, 0), point(1).getVector());

        // a new uid is written into the expression
        point(0).setUid("A");
        IPropertyExpression expression = (IPropertyExpression) point(1).getExpressions().getExpressions().get(0);
        assertEquals("A.getVector().x + 2", expression.getExpression().getSource());

        program.sheet.getSelection().replaceWith((ICanvasObject) objects.get(0));
        // The delete command opens a chooser because the second point's expression depends on the
        // first. Cancel keeps both points.
        SwingUtilities.invokeLater(() -> program.command("delete").execute());
        Container question = showing(ObjectChooserDialog.class);
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(question, AbstractButton.class,
                SketchpadResources.getString("button.cancel"))).doClick());
        assertEquals(2, objects.size());
    }

    private static Container showing(Class kind) throws InterruptedException {
        // Tries up to 500 times with 10 ms pauses, about five seconds. Returns the first showing
        // window of that class.
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (kind.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The first component of the kind inside, with that text when one is given. */
    private static Component find(Container c, Class kind, String text) {
        for (Component child : c.getComponents()) {
            // The text is read from an AbstractButton, so a text can only be given when searching
            // for buttons.
            if (kind.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return child;
            }
            // Depth-first: a match inside a child container is returned before later siblings are
            // looked at.
            if (child instanceof Container && find((Container) child, kind, text) != null) {
                return find((Container) child, kind, text);
            }
        }
        return null;
    }
}
