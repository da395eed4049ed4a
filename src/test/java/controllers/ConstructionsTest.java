/*
 * Checks constructions made through tools on a RunningProgram: midpoint, intersections of lines
 * and circles, perpendicular and angle bisector, comparing each result with vectors computed from
 * its parents' positions.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import org.junit.Test;

import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import undo.UndoManager;

public class ConstructionsTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();
    private final List objects = program.objects();

    /**
     * Position of the point at that index in creation order.
     */
    private Vector2D at(int index) {
        return ((IPointObject) objects.get(index)).getVector();
    }

    @Test
    public void midpointOfTwoNewPointsFollowsThemAndIsOneUndoStep() {
        program.make("midpoint", 100, 100, 300, 100);
        assertEquals(3, objects.size());
        IPointObject a = (IPointObject) objects.get(0);
        a.move(new Vector2D(2, 2));
        // The midpoint stays the average of A and B after A moves.
        assertEquals(a.getVector().add(at(1)).mul(0.5), at(2));
        undo.undo();
        assertEquals(0, objects.size());
    }

    @Test
    public void intersectionsOfLineAndCircleOfTangentAndOfDisjointCircles() {
        // The circle is centred at pixel (200, 200) through (250, 200), and the line passes
        // through its centre, so the crossings, objects 6 and 7, lie on the centre's row at radius
        // distance.
        program.make("circle", 200, 200, 250, 200);
        program.make("line", 100, 200, 120, 200);
        program.make("intersection", 200, 150, 110, 200);
        assertEquals(8, objects.size());
        assertEquals(at(1).distance(at(0)), at(7).distance(at(0)), 1e-9);
        assertEquals(0, at(6).y - at(0).y, 1e-9);

        // Radius-100 circles whose centres are 200 pixels apart touch once, so a single point,
        // object 14, is added midway between objects 8 and 11.
        program.make("circle", 100, 400, 0, 400);
        program.make("circle", 300, 400, 400, 400);
        program.make("intersection", 100, 300, 300, 300);
        assertEquals(15, objects.size());
        assertEquals(0, at(14).distance(at(8).add(at(11)).mul(0.5)), 1e-9);

        // Radius-50 circles 200 pixels apart do not meet: only the six circle objects are added,
        // and no intersection step reaches the undo stack.
        program.make("circle", 100, 600, 150, 600);
        program.make("circle", 300, 600, 350, 600);
        program.make("intersection", 100, 550, 300, 550);
        assertEquals(21, objects.size());
        assertFalse(undo.getUndoPresentationName().contains("intersection"));
    }

    @Test
    public void perpendicularAndBisectorFollowTheirParents() {
        program.make("segment", 100, 100, 300, 100);
        program.make("perpendicular", 200, 100, 200, 300);
        ILineObject perpendicular = (ILineObject) objects.get(4);
        assertEquals(0, perpendicular.tangent().dotprod(at(1).diff(at(0))), 1e-9);
        ((IPointObject) objects.get(1)).move(new Vector2D(0, 3));
        assertEquals(0, perpendicular.tangent().dotprod(at(1).diff(at(0))), 1e-9);

        // The bisector's vertex is the middle click at (400, 300); its arms run straight up and
        // straight right in pixels, so the bisector lies at 45 degrees between them.
        program.make("bisector", 400, 100, 400, 300, 600, 300);
        ILineObject bisector = (ILineObject) objects.get(8);
        Vector2D half = at(5).diff(at(6)).norm().add(at(7).diff(at(6)).norm()).norm();
        assertEquals(0, bisector.tangent().norm().distance(half), 1e-9);
    }
}
