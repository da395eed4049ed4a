/*
 * Checks click-driven construction tools: a tool's new objects form one undo step, clicks reuse
 * the point or curve under them, and Escape drops an object that is still being built.
 */
package controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.Test;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import undo.UndoManager;

public class ConstructionControllerTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();

    @Test
    public void twoClicksMakeASegmentWithItsPointsInOneUndoStep() {
        program.command("segment").execute();
        program.click(100, 100);
        program.click(300, 100);
        List objects = program.objects();
        // Two points and the segment, with the points as its parents in click order; one undo
        // removes all three.
        assertEquals(3, objects.size());
        ILineObject segment = (ILineObject) objects.get(2);
        assertEquals(LineVariant.SEGMENT, segment.getLineVariant());
        assertEquals(objects.subList(0, 2), segment.getParents());
        undo.undo();
        assertTrue(objects.isEmpty());
        assertFalse(undo.canUndo());
        undo.redo();
        assertEquals(3, objects.size());
    }

    @Test
    public void clicksTakeThePointOrCurveUnderThemAndEscapeDropsAStartedObject() {
        program.command("segment").execute();
        program.click(100, 100);
        program.click(300, 100);
        ICanvasObject a = (ICanvasObject) program.objects().get(0);
        program.command("line").execute();
        // (101, 99) is one pixel off A at (100, 100) on each axis, so the line reuses A, and only
        // one new point and the line are added.
        program.click(101, 99);
        program.click(200, 300);
        assertEquals(5, program.objects().size());
        assertSame(a, ((ICanvasObject) program.objects().get(4)).getParents().get(0));

        program.command("point").execute();
        // A click two pixels off the segment makes a point whose only parent is the segment.
        program.click(200, 102);
        ICanvasObject onSegment = (ICanvasObject) program.objects().get(5);
        assertEquals(List.of(program.objects().get(2)), onSegment.getParents());

        program.command("circle").execute();
        program.click(350, 350);
        assertEquals(7, program.objects().size());
        // Escape removes the object the circle tool started, and the following undo removes the
        // point on the segment, so Escape leaves no undo step of its own.
        program.key(KeyEvent.VK_ESCAPE);
        assertEquals(6, program.objects().size());
        undo.undo();
        assertEquals(5, program.objects().size());
    }
}
