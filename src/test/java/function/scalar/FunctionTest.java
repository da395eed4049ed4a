package function.scalar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import controllers.RunningProgram;
import curve.CurveObject;
import geometry.GeomGlue;
import locus.LocusNode;
import plot.FilledSegment;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Renderer;
import scripting.ScriptExpression;
import scripting.ScriptType;
import undo.UndoManager;

/** A function f(x) as a user puts it on the sheet with the function tool, types it in place and plots it. */
public class FunctionTest {
    private final RunningProgram program = new RunningProgram();
    private final List objects = program.objects();
    private final Container canvas = program.app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
    private final UndoManager undo = program.sheet.getUndoManager();

    /** Puts f(x) at the pixel with the function tool; the editor it opens is left open. */
    private ScalarFunctionObject newFunction(int x, int y) {
        program.command("function").execute();
        program.click(x, y);
        // The function tool adds three objects, the function then its graph and its area, so the
        // function is third from the end.
        return (ScalarFunctionObject) objects.get(objects.size() - 3);
    }

    /** The editor open on the canvas, or null. */
    private ExpressionPanel editor() {
        // The editor is a direct child of the canvas while it is open.
        for (Component c : canvas.getComponents()) {
            if (c instanceof ExpressionPanel) {
                return (ExpressionPanel) c;
            }
        }
        return null;
    }

    /**
     * Types the formula into the open editor and presses Enter, on the event thread (the key as the
     * editor's listeners get it: without a focus owner AWT would drop it).
     */
    private void type(String formula) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ExpressionPanel panel = editor();
            panel.txtExpression.setText(formula);
            KeyEvent enter = new KeyEvent(panel.txtExpression, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            for (KeyListener l : panel.txtExpression.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
    }

    /** The graph's y at x, between the samples on either side. */
    private static double graphAt(CurveObject graph, double x) {
        // Nodes flagged empty are gaps in the graph; any span touching one is skipped.
        for (LocusNode n = graph.getCurve().getFirst(); n.getNext() != null; n = n.getNext()) {
            Vector2D a = n.getVector();
            Vector2D b = n.getNext().getVector();
            if (!n.isEmpty() && !n.getNext().isEmpty() && a.x <= x && x <= b.x) {
                // Linear interpolation, for example from (1, 0) to (3, 8) at x = 2 gives 4.
                return a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x);
            }
        }
        // Also reached when x is outside the sampled range or falls only in gaps.
        throw new AssertionError("no graph at " + x);
    }

    @Test
    public void aFunctionTypedInPlaceIsPlottedWithTheAreaUnderIt() throws Exception {
        ScalarFunctionObject f = newFunction(20, 340);
        CurveObject graph = (CurveObject) objects.get(1);
        FilledSegment segment = (FilledSegment) objects.get(2);
        type("x^2 - 1");
        // Enter applies the formula and closes the editor.
        assertEquals(null, editor());
        assertEquals("x^2 - 1", f.getScriptingContext().getScriptSource().getSource());
        // 2^2 - 1 = 3; the 0.05 tolerance allows for the sampling.
        assertEquals(3, graphAt(graph, 2), 0.05);

        // a click on it with the select tool opens it again
        program.command("default").execute();
        // Five pixels off the place the function was put, which hits it and reopens the editor.
        program.mouse(MouseEvent.MOUSE_CLICKED, 25, 345);
        type("x^2 - 4");
        assertEquals(0, graphAt(graph, 2), 0.05);
        assertTrue(segment.isValid());
        // Undo reverts only the second formula, back to 3 at x = 2.
        undo.undo();
        assertEquals(3, graphAt(graph, 2), 0.05);

        // with the mouse over the area (1 pixel is 0.05), up widens it, right moves it
        program.mouse(MouseEvent.MOUSE_MOVED, 200, 210);
        program.key(KeyEvent.VK_UP);
        program.key(KeyEvent.VK_RIGHT);
        assertEquals(-1.0, segment.getStartParam(), 1e-9);
        assertEquals(1.1, segment.getEndParam(), 1e-9);
    }

    /** An area pasted with the frame's base line, filling down: it lies under the graph, down to the frame's edge. */
    @Test
    public void anAreaFillingDownToTheFrameLiesUnderTheGraph() throws Exception {
        newFunction(20, 340);
        type("x");
        program.sheet.getSelection().replaceWith((ICanvasObject) objects.get(2));
        program.command("copy").execute();
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        String copied = (String) clipboard.getData(DataFlavor.stringFlavor);
        // The copied XML text is edited to set both flags. If the serialized form changes, the
        // replace does nothing and the bounds below fail.
        clipboard.setContents(new StringSelection(copied.replace("<fill-down class=\"boolean\">false",
                "<fill-down class=\"boolean\">true").replace("<use-frame-baseline class=\"boolean\">false",
                "<use-frame-baseline class=\"boolean\">true")), null);
        program.command("paste").execute();
        ICanvasObject area = (ICanvasObject) objects.get(objects.size() - 1);
        Rectangle2D bounds = ((Renderer) area.getController()).getBounds(area, program.sheet, null);
        // The area reaches down to the frame's bottom edge at pixel 400 and up to about the graph,
        // within 2 pixels.
        assertEquals(400, bounds.getMaxY(), 1e-9);
        assertEquals(180, bounds.getMinY(), 2);
    }

    @Test
    public void aFormulaThatDoesNotParseOrIsEmptyChangesNothingAndLeavesNoTransaction() throws Exception {
        ScalarFunctionObject f = newFunction(20, 340);
        // "x^" does not parse; the function keeps its source "x".
        type("x^");
        assertEquals(null, editor());
        assertEquals("x", f.getScriptingContext().getScriptSource().getSource());
        // The failed edit must not leave a transaction open.
        assertFalse(undo.isInProgress());
        // nor does an empty one
        program.command("default").execute();
        program.mouse(MouseEvent.MOUSE_CLICKED, 25, 345);
        type("");
        assertEquals("x", f.getScriptingContext().getScriptSource().getSource());
        // the last undo step is still the function's
        undo.undo();
        assertTrue(objects.isEmpty());
    }

    @Test
    public void aFunctionFollowsThePointItNamesAndOtherScriptsCallIt() throws Exception {
        program.command("point").execute();
        program.click(200, 180);
        IPointObject p = (IPointObject) objects.get(0);
        ScalarFunctionObject f = newFunction(20, 340);
        type("x");
        // The point clicked at (200, 180) has y 1, so the graph passes through (0, 1).
        f.getScriptingContext().setScriptSource(new ScriptExpression(ScriptType.JAVA_SCRIPT, "x + point1.getVector().y"));
        CurveObject graph = (CurveObject) objects.get(2);
        // Naming the point in the script makes it the function's parent.
        assertEquals(p, f.getParents().get(0));
        assertEquals(1, graphAt(graph, 0), 0.05);
        p.move(new Vector2D(0, 1));
        assertEquals(2, graphAt(graph, 0), 0.05);
        // After the move the point's y is 2, so f(3) = 3 + 2 = 5.
        assertEquals(5.0, program.sheet.getScriptingContext().execute(f.getUid() + "(3)", null));
    }

    /** An inherited parent comes after the named objects: its index is shifted for the glue. */
    @Test
    public void anInheritedParentIsReplacedAndPassesItsMoveAtItsOwnIndex() throws Exception {
        program.command("point").execute();
        program.click(200, 180);
        program.click(220, 180);
        final IPointObject p = (IPointObject) objects.get(0);
        IPointObject q = (IPointObject) objects.get(1);
        ScalarFunctionObject f = newFunction(20, 340);
        type("x");
        f.getScriptingContext().setScriptSource(new ScriptExpression(ScriptType.JAVA_SCRIPT, "x + point1.getVector().y"));
        // The glue's parent p is appended after the named point, giving f two parents.
        f.setGlue(new GeomGlue("pinned") {
            {
                addParent(p);
            }

            public Vector2D transferMovement(int parentIndex, Vector2D movement) {
                // This throws unless index 1 on f reaches the glue as its own index 0.
                getParents().get(parentIndex);
                return movement;
            }
        });
        assertEquals(2, f.getParents().size());
        assertEquals(new Vector2D(1, 0), f.transferMovement(1, new Vector2D(1, 0)));
        f.setParent(1, q);
        assertEquals(q, f.getParents().get(1));
        assertEquals(p, ((ICanvasObject) f.getParents().get(0)));
    }
}
