/*
 * Drives each tool through its command and then through synthetic mouse events on the canvas
 * component. It checks the resulting model, view scale, scroll position, selection or status text.
 * The sheet puts the origin at pixel (200, 200), 20 pixels a unit, with y upward: pixel (300, 200)
 * is (5, 0) and pixel (100, 100) is (-5, 5). View tools must leave model coordinates alone, and
 * undo is checked after a rotation.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Test;

import controllers.RunningProgram;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.view.SketchCanvas;
import undo.UndoManager;

/** The tools of this package as a user reaches them: their commands, then the mouse on the canvas. */
public class ToolsTest {
    private final RunningProgram program = new RunningProgram();
    private final List objects = program.objects();
    private final ISelection selection = program.sheet.getSelection();
    private final UndoManager undo = program.sheet.getUndoManager();
    /**
     * The canvas and its component are looked up once; every synthetic event goes to this
     * component.
     */
    private final SketchCanvas view = program.app.getViewManager().getCanvasContext().getViewCanvas();
    private final Component canvas = view.getComponent();

    private Vector2D at(int index) {
        return ((IPointObject) objects.get(index)).getVector();
    }

    /** A mouse event at the pixel, with the pixel as its screen place. */
    private void mouse(int id, int x, int y, int modifiers, int button) {
        // dispatchEvent handles the event on the calling thread, so each assertion sees the
        // event's effect.
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, x, y, x, y, 1, false, button));
    }

    /** A left-button drag through the pixels, from press to release. */
    private void drag(int... xy) {
        mouse(MouseEvent.MOUSE_PRESSED, xy[0], xy[1], InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        // Pairs after the first are drag points; the release repeats the last pair with no button
        // held.
        for (int i = 2; i < xy.length; i += 2) {
            mouse(MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        }
        int n = xy.length;
        mouse(MouseEvent.MOUSE_RELEASED, xy[n - 2], xy[n - 1], 0, MouseEvent.BUTTON1);
    }

    private void move(int x, int y) {
        mouse(MouseEvent.MOUSE_MOVED, x, y, 0, MouseEvent.NOBUTTON);
    }

    @Test
    public void thePointToolPutsAPointOnACircle() {
        program.make("circle", 200, 200, 250, 200);
        program.make("smart-point", 200, 150, 200, 200);
        assertEquals(4, objects.size());
        ((IPointObject) objects.get(1)).move(new Vector2D(1, 0));
        // Moving the point at index 1 one unit right grows the circle from radius 2.5 to 3.5, and
        // the point at index 3 keeps that distance from the centre at index 0, so it stays on the
        // circle.
        assertEquals(3.5, at(3).distance(at(0)), 1e-9);
    }

    @Test
    public void aCompassCircleKeepsTheLengthOfItsRadiusPointsOrSegment() {
        program.make("compass", 100, 100, 140, 100, 200, 200);
        ICircleObject circle = (ICircleObject) objects.get(3);
        // The radius points lie 40 pixels apart, which is 2 units; moving one of them a unit right
        // makes 3, while the centre stays on the point at index 2.
        assertEquals(2, circle.getRadius(), 1e-9);
        ((IPointObject) objects.get(1)).move(new Vector2D(1, 0));
        assertEquals(3, circle.getRadius(), 1e-9);
        assertEquals(at(2), circle.getCenter());

        program.make("segment", 100, 300, 300, 300);
        program.make("compass", 200, 300, 300, 100);
        // The segment spans pixels 100 to 300, which is 200 pixels or 10 units; the compass takes
        // that length from the segment clicked at (200, 300).
        assertEquals(10, ((ICircleObject) objects.get(8)).getRadius(), 1e-9);
    }

    @Test
    public void theStraightedgeLaysALineAlongTwoPoints() {
        program.make("straightedge", 100, 100, 300, 200);
        assertEquals(LineVariant.LINE, ((ILineObject) objects.get(2)).getLineVariant());
        assertEquals(at(0), ((ILineObject) objects.get(2)).getOrigin());
    }

    @Test
    public void zoomChangesTheScaleWithinItsLimitsAndNotTheModel() {
        program.make("point", 300, 200);
        program.make("zoom", 300, 200);
        // One zoom click doubles the scale from 20 to 40, and a shift-click halves it back; the
        // point stays at (5, 0) throughout.
        assertEquals(40, view.getScale(), 0);
        mouse(MouseEvent.MOUSE_PRESSED, 300, 200, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                MouseEvent.BUTTON1);
        assertEquals(20, view.getScale(), 0);
        assertEquals(new Vector2D(5, 0), at(0));
        view.setScale(60000);
        program.click(300, 200);
        // Scales of 60000 and 1.5 stay unchanged after a zoom in and a zoom out, showing the
        // tool's limits there.
        assertEquals(60000, view.getScale(), 0);
        view.setScale(1.5);
        mouse(MouseEvent.MOUSE_PRESSED, 300, 200, InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                MouseEvent.BUTTON1);
        assertEquals(1.5, view.getScale(), 0);
    }

    /** On the canvas zoomed to 1601 pixels in a view of about 300, from the view at 500, 500. */
    @Test
    public void panHandAndScrollMoveTheViewAndNotTheModel() {
        program.make("point", 100, 100);
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, canvas);
        JViewport viewport = pane.getViewport();
        pane.getParent().setSize(300, 330);
        view.setScale(80);
        pane.getParent().doLayout();
        pane.doLayout();
        viewport.doLayout();
        // Parent, pane and viewport are laid out in that order so the viewport has its size before
        // the view position is set.
        viewport.setViewPosition(new Point(500, 500));
        program.make("pan");
        drag(100, 100, 150, 120);
        // Pan moves the view with the drag, 50 pixels right and 20 down; hand moves it against the
        // same drag, back to (500, 500).
        assertEquals(new Point(550, 520), viewport.getViewPosition());
        program.make("hand");
        drag(100, 100, 150, 120);
        assertEquals(new Point(500, 500), viewport.getViewPosition());
        program.make("scroll");
        canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
        // A wheel event with scroll amount 3 and rotation 1 moves the view 30 pixels down.
        assertEquals(new Point(500, 530), viewport.getViewPosition());
        // The point made at pixel (100, 100) before the zoom is still (-5, 5).
        assertEquals(new Vector2D(-5, 5), at(0));
    }

    @Test
    public void rotateTurnsATriangleAboutAPointAndUndoTurnsItBack() {
        program.make("segment", 100, 100, 300, 100);
        program.make("segment", 300, 100, 200, 300);
        program.make("segment", 200, 300, 100, 100);
        program.make("select-all");
        program.make("rotate", 200, 200);
        // The drag runs from pixel (300, 200), model (5, 0), to (200, 100), model (0, 5), about
        // the origin: a quarter turn counterclockwise. So (-5, 5) goes to (-5, -5), (5, 5) to (-5,
        // 5) and (0, -5) to (5, 0).
        drag(300, 200, 200, 100);
        assertEquals(0, at(0).distance(new Vector2D(-5, -5)), 1e-9);
        assertEquals(0, at(1).distance(new Vector2D(-5, 5)), 1e-9);
        assertEquals(0, at(3).distance(new Vector2D(5, 0)), 1e-9);
        undo.undo();
        // A single undo restores the whole rotation.
        assertEquals(new Vector2D(-5, 5), at(0));
    }

    @Test
    public void dragMovesAnUnselectedPointAndKeepsTheSelection() {
        program.make("point", 100, 100);
        program.make("point", 300, 300);
        selection.replaceWith((IPointObject) objects.get(1));
        program.make("drag");
        drag(100, 100, 120, 100);
        // A 20-pixel drag is one unit, so the point moves from (-5, 5) to (-4, 5), while the
        // selection still holds only the other point.
        assertEquals(new Vector2D(-4, 5), at(0));
        assertEquals(Arrays.asList(objects.get(1)), selection.list());
    }

    @Test
    public void theEraserRemovesASegment() {
        program.make("segment", 100, 100, 300, 100);
        program.make("eraser");
        // A press and release at the segment's middle erases the segment and leaves its two end
        // points.
        drag(200, 100);
        assertEquals(2, objects.size());
    }

    @Test
    public void theLassoSelectsThePointsInsideItsLoop() {
        program.make("point", 100, 100);
        program.make("point", 150, 100);
        program.make("point", 300, 300);
        program.make("lasso");
        // The loop spans pixels 80 to 170 across and 80 to 120 down, enclosing the first two
        // points but not the third.
        drag(80, 80, 170, 80, 170, 120, 80, 120);
        assertEquals(objects.subList(0, 2), selection.list());
    }

    @Test
    public void infoShowsTheCoordinatesOfAPoint() {
        program.make("point", 240, 160);
        program.make("info");
        move(240, 160);
        JLabel status = (JLabel) SwingUtilities.getAncestorOfClass(JScrollPane.class, canvas).getParent().getComponent(1);
        // Pixel (240, 160) is model (2, 2); the status label is the second child of the scroll
        // pane's parent.
        assertEquals("Point A: (2, 2)", status.getText());
    }

    /** With the select tool pick selects; while the midpoint tool waits for its points, it takes them. */
    @Test
    public void pickSelectsOrGivesTheObjectToTheWaitingStep() {
        program.make("point", 100, 100);
        program.make("point", 300, 100);
        program.make("default");
        // Hovering over the point gives pick its target.
        move(100, 100);
        program.make("pick");
        assertEquals(objects.subList(0, 1), selection.list());
        program.make("midpoint");
        program.make("pick");
        move(300, 100);
        program.make("pick");
        assertEquals(3, objects.size());
        // Under the midpoint tool the two picks hand over the points (-5, 5) and (5, 5), and the
        // midpoint (0, 5) is made with nothing left selected.
        assertEquals(new Vector2D(0, 5), at(2));
        assertTrue(selection.empty());
    }
}
