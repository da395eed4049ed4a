/*
 * Renders single geometry objects into a 400 by 400 image through each object's factory renderer,
 * then checks which pixels are inked. Points come from GeometryComponent and are added to the
 * sheet's root frame as they are made. Lines and circles come from their own components, and draw
 * attaches any object not yet in a frame before painting it white on black. The tests compare a
 * circle with an arc, show that a tiny smart circle draws nothing, and show how far a point,
 * segment, ray and line reach.
 */
package geometry;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import circles.CirclesComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.model.impl.geom.lines.LinesComponent;
import rus.sketchpad.view.DrawState;

public class DrawingTest {
    /**
     * One sheet of a new workbook serves as the model for every object a test creates.
     */
    private final ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
    private final GeometryComponent points = new GeometryComponent();
    private final LinesComponent lines = new LinesComponent();
    private final CirclesComponent circles = new CirclesComponent();

    private IPointObject point(double x, double y) throws Exception {
        IPointObject p = points.createPoint(sheet, new Vector2D(x, y));
        sheet.getRootFrame().addObject(p);
        return p;
    }

    /** Draws the object white on black (scale 20, model (0, 0) at pixel (200, 200)). */
    private BufferedImage draw(ICanvasObject object) throws Exception {
        // Points are already attached by point(), so only objects that are not yet attached are
        // added, and none is added twice.
        if (!object.isAttached()) sheet.getRootFrame().addObject(object);
        object.getStyle().setColor(java.awt.Color.WHITE);
        // A new TYPE_INT_RGB image starts all black, so any non-zero pixel is ink.
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        object.getFactory().rendererFor(object).render(sheet, object, g, new DrawState(new Rectangle(0, 0, 400, 400)), null);
        return image;
    }

    /** Something is drawn within a pixel of (x, y). */
    private static boolean inked(BufferedImage image, double x, double y) {
        // Scans the 3 by 3 block around the truncated pixel, so a stroke one pixel off still
        // counts; the mask drops the alpha bits getRGB returns.
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++)
                if ((image.getRGB((int) x + i, (int) y + j) & 0xFFFFFF) != 0) return true;
        return false;
    }

    @Test
    public void drawsCirclesAndArcs() throws Exception {
        IPointObject c = point(0, 0);
        IPointObject s = point(2, 0);
        BufferedImage circle = draw(circles.createCircle(sheet, c, s));
        // The arc from (2, 0) toward (0, 5) covers the upper-right quarter, so it inks the
        // 45-degree pixel (screen y is smaller above the centre) but not the 225-degree one.
        BufferedImage arc = draw(circles.createArc(sheet, c, s, point(0, 5)));
        double d = 40 / Math.sqrt(2); // 45 and 225 degrees at radius 40 px
        assertTrue(inked(circle, 200 + d, 200 - d));
        assertTrue(inked(circle, 200 - d, 200 + d));
        assertTrue(inked(arc, 200 + d, 200 - d));
        assertFalse(inked(arc, 200 - d, 200 + d));

        // a smart circle under a pixel on screen has no smart range and is not drawn
        ICircleObject tiny = circles.createCircle(sheet, c, point(0.01, 0));
        tiny.setSmart(true);
        // At scale 20 a radius of 0.01 is 0.2 px, under one pixel.
        assertFalse(inked(draw(tiny), 200, 200));
    }

    @Test
    public void drawsPointsAndStraightLines() throws Exception {
        IPointObject a = point(0, 0);
        IPointObject b = point(4, 0); // pixel (280, 200)
        BufferedImage point = draw(a);
        assertTrue(inked(point, 200, 200));
        // Even with inked's one-pixel slack, nothing is drawn 6 px from the point's centre.
        assertFalse(inked(point, 206, 200));
        BufferedImage segment = draw(lines.createLine(sheet, LineVariant.SEGMENT, a, b));
        BufferedImage ray = draw(lines.createLine(sheet, LineVariant.RAY, a, b));
        BufferedImage line = draw(lines.createLine(sheet, LineVariant.LINE, a, b));
        // x 240 lies between a and b for the segment; the ray goes on past b to 390, and only the
        // full line reaches back to 10.
        assertTrue(inked(segment, 240, 200) && inked(ray, 390, 200) && inked(line, 10, 200));
        // x 300 is beyond b, where the segment ends, and 190 is behind a, where the ray starts.
        assertFalse(inked(segment, 300, 200) || inked(ray, 190, 200));
    }
}
