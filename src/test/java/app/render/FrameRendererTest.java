/*
 * Checks FrameRenderer by painting a workbook's root frame into a 400 by 400 image and reading
 * pixel colours. It also checks that RenderUtils.drawObjects paints hidden objects only when asked
 * to. Each test gets its own sheet, style and image. render gives the axes, the grid and the
 * background distinct colours, so each pixel shows which of them was drawn.
 */
package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import core.CanvasObjectBase;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.view.CanvasComponent;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.styles.FrameStyle;

public class FrameRendererTest {
    private final ISheet sheet = new Workbook(null, new ModeSettings(false), null, null).getActiveSheet();
    private final FrameStyle style = (FrameStyle) sheet.getRootFrame().getStyle();
    /**
     * A new TYPE_INT_RGB image is black, so pixels the renderer leaves alone read 0.
     */
    private final BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);

    /** Renders the root frame, scale 20, into the image shown at (x, y, 140, 140) of 400x400. */
    private void render(int x, int y) {
        style.setAxisColor(Color.RED);
        style.setAxisColorEx(Color.BLUE);
        style.setBackgroundColor(Color.WHITE);
        style.setOpaqueBackground(true);
        // The frame's 140 pixels cover the 7 model units set by each test, 20 pixels per unit.
        sheet.getRootSpace().setParentFrame(new Rectangle(x, y, 140, 140));
        Graphics2D g = image.createGraphics();
        g.setClip(0, 0, 400, 400);
        new FrameRenderer().render(sheet, sheet.getRootFrame(), g, new DrawState(new Rectangle(0, 0, 400, 400)), new CanvasComponent(sheet));
    }

    private int rgb(int x, int y) {
        // Masks off the alpha byte so results compare with plain 0xRRGGBB values.
        return image.getRGB(x, y) & 0xFFFFFF;
    }

    @Test
    public void paintsBackgroundAxesAndGrid() {
        sheet.setLogicalCanvasBounds(new Rectangle2D.Double(-3.5, -3.5, 7, 7));
        render(0, 0); // model (0, 0) at pixel (70, 70), grid step 2 = 40 px
        assertEquals(0xFFFFFF, rgb(50, 50));
        // Pixel 70 is model 0, so (70, 50) lies on one axis and (50, 70) on the other.
        assertEquals(0xFF0000, rgb(70, 50));
        assertEquals(0xFF0000, rgb(50, 70));
        // Pixels 110 and 30 are each 40 px, two units, from the origin, so they lie on grid lines.
        assertEquals(0x0000FF, rgb(110, 50));
        assertEquals(0x0000FF, rgb(50, 30));
        assertEquals(0, rgb(200, 200)); // outside the paper
    }

    @Test
    public void unclippedGridOfFrameBelowAndLeftOfZeroStaysInside() {
        sheet.setLogicalCanvasBounds(new Rectangle2D.Double(-10, -10, 7, 7));
        style.setClipBounds(false);
        // With the axes off, every blue pixel comes from the grid.
        style.setDrawAxis(false);
        render(100, 100); // model (-10, -3) at pixel (100, 100)
        // Pixels follow 100 + 20 × (x + 10) across and 100 + 20 × (−3 − y) down; y = −6 gives 160.
        assertEquals(0x0000FF, rgb(140, 170)); // x = -8
        assertEquals(0x0000FF, rgb(170, 160)); // y = -6
        // Both lines would fall outside the frame's 100 to 240 square, so the grid must stop there
        // even with clipping off.
        assertNotEquals(0x0000FF, rgb(260, 170)); // x = -2, outside
        assertNotEquals(0x0000FF, rgb(170, 80)); // y = -2, outside
    }

    @Test
    public void hiddenObjectsArePaintedOnlyWhenShown() {
        final List painted = new ArrayList();
        ICanvasObjectFactory factory = (ICanvasObjectFactory) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {ICanvasObjectFactory.class, Renderer.class}, (proxy, m, args) -> {
                if (m.getName().equals("render"))
                    painted.add(args[1]);
                return m.getName().equals("rendererFor") ? proxy : null;
            });
        ICanvasObject shown = new CanvasObjectBase(factory, "t", "A", "a", null, null) {};
        ICanvasObject hidden = new CanvasObjectBase(factory, "t", "B", "b", null, null) {};
        hidden.setVisibility(Visibility.HIDDEN);
        List objects = Arrays.asList(shown, hidden);
        CanvasComponent canvas = new CanvasComponent(sheet);
        RenderUtils.drawObjects(image.createGraphics(), objects, false, sheet, canvas, new DrawState(new Rectangle(0, 0, 9, 9)));
        // With the flag false only the visible object is painted; with true both are, in list
        // order.
        assertEquals(Arrays.asList(shown), painted);
        painted.clear();
        RenderUtils.drawObjects(image.createGraphics(), objects, true, sheet, canvas, new DrawState(new Rectangle(0, 0, 9, 9)));
        assertEquals(objects, painted);
    }
}
