/*
 * Drives the polygon, square and vector tools through canvas presses on a RunningProgram and
 * checks the objects they build. It also checks PolygonShape hit-testing on a polygon whose
 * vertices are set directly. Pixels map as in RunningProgram: (200, 200) is the origin, 20 pixels
 * make a unit and y grows upward, so pixel (240, 160) is (2, 2).
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import org.junit.Test;

import hittest.PolygonShape;
import polygon.PolygonObject;
import polygons.PolygonsComponent;
import rus.sketchpad.model.IFilledPolygonObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.IVectorObject;
import rus.sketchpad.model.Vector2D;

public class PolygonsTest {
    private final RunningProgram program = new RunningProgram();

    /**
     * First sends an ordinary press, then a press with click count 2 at the same pixel, which is
     * the sequence a real double click delivers. The first test depends on this double click
     * ending the polygon at its third vertex without adding a fourth point.
     */
    private void doubleClick(int x, int y) {
        program.click(x, y);
        Component canvas = program.app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
        canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                x, y, 2, false, MouseEvent.BUTTON1));
    }

    /**
     * Compares with a 1e-9 tolerance because square vertices come from arithmetic that need not be
     * exact. The cast makes a value that is not a Vector2D fail with a ClassCastException.
     */
    private static void assertNear(double x, double y, Object actual) {
        assertEquals(x, ((Vector2D) actual).x, 1e-9);
        assertEquals(y, ((Vector2D) actual).y, 1e-9);
    }

    @Test
    public void polygonByClicksFollowsItsVertexAndIsOneUndoStep() {
        program.command("polygon").execute();
        program.click(200, 200);
        program.click(240, 200);
        doubleClick(240, 160);
        List objects = program.objects();
        assertEquals(4, objects.size());
        // The three vertex points come first at indices 0 to 2, then the polygon at index 3.
        IFilledPolygonObject polygon = (IFilledPolygonObject) objects.get(3);
        IPointObject c = (IPointObject) objects.get(2);
        // The third vertex (2, 2) moves by (1, 1) to (3, 3), and the polygon's point list shows
        // that same value.
        c.move(new Vector2D(1, 1));
        assertEquals(List.of(new Vector2D(0, 0), new Vector2D(2, 0), new Vector2D(3, 3)), polygon.getPoints());
        // The list fetched before the undo is now empty, so one undo removed all three points and
        // the polygon together.
        program.sheet.getUndoManager().undo();
        assertEquals(0, objects.size());
    }

    @Test
    public void squareOnTwoPointsLiesCounterClockwise() {
        // From the side (0, 0)→(2, 0), the side vector (2, 0) turned a quarter turn
        // counterclockwise is (0, 2), which gives the other corners (2, 2) and (0, 2).
        program.command("4polygon").execute();
        program.click(200, 200);
        program.click(240, 200);
        // The two clicked points are at indices 0 and 1, and the square is at index 2.
        List points = ((IFilledPolygonObject) program.objects().get(2)).getPoints();
        assertEquals(4, points.size());
        assertNear(2, 0, points.get(1));
        assertNear(2, 2, points.get(2));
        assertNear(0, 2, points.get(3));
    }

    @Test
    public void vectorFromTwoPoints() {
        program.command("vector").execute();
        program.click(200, 200);
        // Pixel (240, 220) is (2, -1), so the vector from the origin is (2, -1).
        program.click(240, 220);
        IVectorObject vector = (IVectorObject) program.objects().get(2);
        assertEquals(new Vector2D(0, 0), vector.getOrigin());
        assertEquals(new Vector2D(2, -1), vector.getVector());
    }

    /** Inside by the winding number, either way round; fewer than three vertices are never hit. */
    @Test
    public void polygonShapeHitsInsideOnly() {
        PolygonsComponent component = (PolygonsComponent) program.app.getGlobalFactory().getFactory("polygon");
        // Builds a polygon object from the component's factory, passing null for the first and
        // last arguments. Its vertices are then replaced by setPoints.
        PolygonObject polygon = (PolygonObject) component.createCopy(null, program.sheet, null);
        PolygonShape shape = new PolygonShape(component, polygon);
        polygon.setPoints(new Vector2D[] {new Vector2D(0, 0), new Vector2D(0, 4), new Vector2D(4, 0)});
        // The triangle (0,0), (0,4), (4,0) runs clockwise. (1, 1) lies inside because 1 + 1 < 4,
        // and (3, 3) lies outside because 6 > 4.
        assertSame(PolygonShape.NEAR, shape.proximityAt(null, null, new Vector2D(1, 1)));
        assertSame(PolygonShape.FAR, shape.proximityAt(null, null, new Vector2D(3, 3)));
        polygon.setPoints(new Vector2D[] {new Vector2D(0, 0), new Vector2D(4, 4)});
        // With only two vertices, (1, 1) lies on the segment between them and still counts as FAR.
        assertSame(PolygonShape.FAR, shape.proximityAt(null, null, new Vector2D(1, 1)));
    }
}
