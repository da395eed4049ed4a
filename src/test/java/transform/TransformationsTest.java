/*
 * Drives a RunningProgram through commands, clicks and key presses, then checks the objects it
 * creates, their positions, and how undo and redo group each transformation. The helpers build
 * segments and a rotated point, so each test can assert on model coordinates taken from the pixel
 * mapping in the class comment.
 */
package transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import brimemex.TransformedObjectGlue;
import controllers.RunningProgram;
import dictionary.TransformRole;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.dependencies.DependencyChange;
import undo.UndoManager;

/** The root space: pixel (x, y) is the model point ((x - 200) / 20, (200 - y) / 20). */
public class TransformationsTest {
    private final RunningProgram program = new RunningProgram();
    private final UndoManager undo = program.sheet.getUndoManager();

    private Object last() {
        return program.objects().get(program.objects().size() - 1);
    }

    private void segment(int x1, int y1, int x2, int y2) {
        program.command("segment").execute();
        program.click(x1, y1);
        program.click(x2, y2);
    }

    @Test
    public void reflectionOfATriangleThenOfACircleAreOneUndoStepEach() {
        // Triangle (-5, 5), (5, 5), (0, 8); the line through (-9, 0) and (9, 0) is the x axis.
        segment(100, 100, 300, 100);
        segment(300, 100, 200, 40);
        segment(200, 40, 100, 100);
        program.command("line").execute();
        program.click(20, 200);
        program.click(380, 200);
        int before = program.objects().size();
        program.command("reflection").execute();
        // Each click hits a side's midpoint, e.g. (200, 100) is (0, 5); after Enter, (150, 200),
        // i.e. (-2.5, 0), lies on the axis.
        program.click(200, 100);
        program.click(250, 70);
        program.click(150, 70);
        program.key(KeyEvent.VK_ENTER);
        program.click(150, 200);
        // The reflection sits at index before and its three images follow it; (-5, 5) reflected in
        // the axis gives (-5, -5).
        List images = new ArrayList(program.objects().subList(before + 1, program.objects().size()));
        assertEquals(3, images.size());
        assertEquals(new Vector2D(-5, -5), ((ILineObject) images.get(0)).getOrigin());
        assertTrue(program.objects().get(before) instanceof TransformationObject);

        program.command("circle").execute();
        program.click(320, 320);
        program.click(350, 320);
        ICircleObject circle = (ICircleObject) last();
        int withCircle = program.objects().size();
        program.sheet.getSelection().add(circle);
        program.command("transformation").execute();
        // The circle's centre is (6, -6); only one object is added, and its centre is the
        // reflected point (6, 6).
        program.click(160, 208);
        assertEquals(withCircle + 1, program.objects().size());
        assertEquals(new Vector2D(6, 6), ((ICircleObject) last()).getCenter());

        undo.undo();
        assertEquals(withCircle, program.objects().size());
        // These undo the circle and then the whole reflection; the redo restores the
        // transformation object with its three images.
        undo.undo();
        undo.undo();
        assertEquals(before, program.objects().size());
        undo.redo();
        assertEquals(before + 4, program.objects().size());
    }

    /** P (5, 0) rotated by 90 degrees about a new point C (0, 0), from A (3, 0) to B (0, 3). */
    private IPointObject rotatedPoint() {
        program.command("point").execute();
        program.click(300, 200);
        program.command("rotation").execute();
        program.click(300, 200);
        program.key(KeyEvent.VK_ENTER);
        program.click(200, 200);
        program.click(260, 200);
        program.click(200, 140);
        return (IPointObject) last();
    }

    @Test
    public void rotatedImageFollowsItsSource() {
        IPointObject image = rotatedPoint();
        IPointObject p = (IPointObject) program.objects().get(0);
        assertEquals(6, program.objects().size());
        assertEquals(0, image.getVector().x, 1e-9);
        assertEquals(5, image.getVector().y, 1e-9);
        p.move(new Vector2D(1, 0));
        assertEquals(6, image.getVector().y, 1e-9);
        // One undo removes the rotation and the points made for it, leaving only P, so the direct
        // move was not a separate undo step.
        undo.undo();
        assertEquals(1, program.objects().size());
    }

    @Test
    public void anImageGivenAnotherSourceDropsTheLinksOfTheOldOne() throws Exception {
        IPointObject image = rotatedPoint();
        IPointObject p = (IPointObject) program.objects().get(0);
        IPointObject a = (IPointObject) program.objects().get(2);
        TransformationObject rotation = ((TransformedObjectGlue) image.getGlue()).getTransformation();
        // Rebinding source 0 to A (3, 0) puts the image at (0, 3).
        image.setParent(0, a);
        assertEquals(3, image.getVector().y, 1e-9);
        // P's entry for this rotation must keep no TSMART dependencies once the image stops using
        // P.
        assertTrue(program.sheet.getTransformDictionary().getTransformed(p, rotation, TransformRole.T1)
                .getDependencyTracker().getDependencies(DependencyChange.TSMART).isEmpty());
    }
}
