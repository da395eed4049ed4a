/*
 * Tests hit testing of line objects on a canvas. Each test builds two points and a line of a given
 * variant into the active sheet's root frame. It then asks the line's controller two things: the
 * proximity key at a pixel on row 200, and whether a 20-pixel-tall rectangle intersects the line.
 * Segments, full lines and smart rays are told apart by where along their length they stop
 * answering.
 */
package hittest;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

import geometry.GeometryComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.model.impl.geom.lines.LinesComponent;
import rus.sketchpad.view.CanvasComponent;

/** The root space maps model (0, 0) to pixel (200, 200), 20 pixels a unit, y up. */
public class LineShapeTest {
    /**
     * The active sheet of a new workbook; every point and line a test makes is added to this
     * sheet's root frame.
     */
    private final ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
    private final CanvasComponent canvas = new CanvasComponent(sheet);
    private final GeometryComponent points = new GeometryComponent();
    private final LinesComponent lines = new LinesComponent();

    private ICanvasObject add(ICanvasObject o) throws Exception {
        sheet.getRootFrame().addObject(o);
        return o;
    }

    /**
     * Puts points at model (0, 0) and (bx, 0) and a line through them; with 20 pixels a unit, bx 1
     * puts the second point at pixel (220, 200).
     */
    private ILineObject line(LineVariant variant, double bx) throws Exception {
        IPointObject a = (IPointObject) add(points.createPoint(sheet, new Vector2D(0, 0)));
        IPointObject b = (IPointObject) add(points.createPoint(sheet, new Vector2D(bx, 0)));
        return (ILineObject) add(lines.createLine(sheet, variant, a, b));
    }

    /**
     * Pixel row 200 is model y 0, so the probe always lies on the axis that every line from line()
     * runs along.
     */
    private ProximityKey key(ICanvasObject o, int x) {
        return o.getController().proximityAt(sheet, canvas, new Point(x, 200));
    }

    /**
     * The rectangle is always 20 pixels, one unit, tall; y 190 spans pixels 190..210, that is
     * model y 0.5 down to -0.5, centred on the axis.
     */
    private boolean hits(ICanvasObject o, int x, int y, int w) {
        return o.getController().intersects(sheet, canvas, new Rectangle(x, y, w, 20));
    }

    @Test
    public void segmentEndsWhereLineGoesOn() throws Exception {
        ILineObject segment = line(LineVariant.SEGMENT, 1);
        ILineObject line = line(LineVariant.LINE, 1);
        // model (3, 0): two units beyond the segment's end, on the line
        assertEquals(new ProximityKey(4, 2), key(segment, 260));
        assertEquals(new ProximityKey(0, 2), key(line, 260));
        // the rectangle over model x 2..4
        assertFalse(hits(segment, 240, 190, 40));
        assertTrue(hits(line, 240, 190, 40));
        // one touching the segment's end only, and one above the (horizontal) line
        assertTrue(hits(segment, 220, 190, 20));
        assertFalse(hits(line, 240, 150, 40));
    }

    @Test
    public void smartRayReachesOnlyItsExtent() throws Exception {
        ILineObject ray = line(LineVariant.RAY, 1);
        ray.setSmart(true);
        // 20 pixels beyond its second point: parameters 0..2
        assertEquals(new ProximityKey(0, 2), key(ray, 230));
        // Pixel 260 is model x 3, beyond the ray's reach of parameter 2 (pixel 240), so it answers
        // FAR.
        assertEquals(LineShape.FAR, key(ray, 260));
        // Pixels 230..270 are model x 1.5..3.5, which overlaps the reach up to x 2; the next
        // rectangle starts at x 2.5 and misses.
        assertTrue(hits(ray, 230, 190, 40));
        assertFalse(hits(ray, 250, 190, 40));
        // points under a pixel apart give no smart range: never hit
        ILineObject tiny = line(LineVariant.RAY, 0.01);
        tiny.setSmart(true);
        assertEquals(LineShape.FAR, key(tiny, 200));
        assertFalse(hits(tiny, 190, 190, 40));
    }
}
