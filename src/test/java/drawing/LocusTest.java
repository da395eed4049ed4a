/*
 * Checks that a locus is the expected circle and that it follows a point the construction depends
 * on. Also checks that tracing a point records marks when the canvas paints, and stops recording
 * once the point is picked again. Both tests drive the program through tools and clicks on a
 * RunningProgram.
 */
package drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

import controllers.RunningProgram;
import curve.CurveObject;
import locus.LocusNode;
import rus.sketchpad.global.Tracer;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;

public class LocusTest {
    private final RunningProgram program = new RunningProgram();

    /** Every vertex of the locus lies on the circle, and there are enough of them. */
    private static void assertOnCircle(CurveObject locus, Vector2D center, double radius) {
        // Walks the locus's linked nodes from the first. Each node must lie within 1e-9 of the
        // radius from the centre, and there must be more than 16 nodes.
        int count = 0;
        for (LocusNode n = locus.getCurve().getFirst(); n != null; n = n.getNext(), count++)
            assertEquals(radius, Math.sqrt(n.getVector().diff(center).abs2()), 1e-9);
        assertTrue(count > 16);
    }

    @Test
    public void locusOfAMidpointIsACircleThatFollowsTheFixedPoint() {
        program.command("circle").execute();
        program.click(200, 200);
        program.click(300, 200); // about (0, 0) through (5, 0)
        program.command("point").execute();
        program.click(200, 100); // the driver (0, 5), on the circle
        program.click(260, 200); // the fixed point (3, 0)
        program.command("midpoint").execute();
        program.click(260, 200);
        program.click(200, 100);
        program.command("locus").execute();
        program.click(230, 150); // the midpoint (1.5, 2.5)
        program.click(200, 100);
        List objects = program.objects();
        IPointObject driver = (IPointObject) objects.get(3);
        IPointObject fixed = (IPointObject) objects.get(4);
        // After the circle's objects, the driver is at index 3, the fixed point at 4, and the
        // locus at 6.
        CurveObject locus = (CurveObject) objects.get(6);
        Vector2D at = driver.getVector();
        // The midpoint of (3, 0) and a point on the circle of radius 5 about the origin runs over
        // the circle of radius 2.5 about (1.5, 0).
        assertOnCircle(locus, new Vector2D(1.5, 0), 2.5);
        // Computing the locus leaves the driver where it was.
        assertEquals(at, driver.getVector());
        // The fixed point moves to (5, 2), so the locus centre becomes (2.5, 1) and the radius
        // stays 2.5.
        fixed.move(new Vector2D(2, 2));
        assertOnCircle(locus, new Vector2D(2.5, 1), 2.5);
    }

    @Test
    public void aTracedPointLeavesMarksUntilPickedAgain() {
        program.command("point").execute();
        program.click(200, 200);
        IPointObject point = (IPointObject) program.objects().get(0);
        Tracer tracer = program.sheet.getTracer();
        program.command("trace").execute();
        // Picks the point at the origin for tracing.
        program.click(200, 200);
        paint();
        point.move(new Vector2D(1, 0));
        paint();
        // One mark per paint: the paint at (0, 0) and the paint at (1, 0) give two marks.
        assertEquals(2, tracer.getMarks().size());
        // The point is now at (1, 0), which is pixel (220, 200). Picking it again stops the trace,
        // so the next move and paint add no mark.
        program.click(220, 200);
        point.move(new Vector2D(1, 0));
        paint();
        assertEquals(2, tracer.getMarks().size());
    }

    private void paint() {
        JComponent canvas = program.app.getViewManager().getCanvasContext().getViewCanvas().getComponent();
        // Gives the canvas a size so that paint has an area to draw; the image is thrown away.
        canvas.setSize(400, 400);
        canvas.paint(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).createGraphics());
    }
}
