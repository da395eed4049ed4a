/*
 * Paints a point in screen coordinates. The model position goes through the owner's space to a
 * screen point, then the style picks a square or a circle, which is filled and outlined as the
 * style's flags say. getBounds gives the area that a repaint needs, wider than the drawn mark so
 * that the selection ring fits inside it.
 */
package geometry;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

import app.render.BaseRenderer;
import app.render.RenderUtils;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.PointType;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.PointStyle;

/**
 * Draws a point as its style's circle or square, size pixels to each side of it; a selected point
 * gets a ring 3 pixels further out.
 */
public class PointRenderer extends BaseRenderer {

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        PointStyle style = (PointStyle) object.getStyle();
        Point2D p = screenPoint(object);
        RectangularShape shape = shape(p, style.getSize(), style);
        g.setStroke(RenderUtils.NORMAL_STROKE);
        // The interior is painted first, so the border is drawn over the edge of the fill.
        if (style.isPaintInterior()) {
            g.setColor(drawState.adjustColor(style.getFillingColor()));
            g.fill(shape);
        }
        if (style.isPaintBorder()) {
            g.setColor(drawState.mapColor(style.getColor()));
            g.draw(shape);
        }
        // A point that is being traced gets no selection ring.
        if (drawState.isSelected() && !drawState.isTracing()) {
            applySelectionPaint(drawState, null, g);
            g.draw(shape(p, style.getSize() + 3, style));
        }
    }

    private static Point2D screenPoint(ICanvasObject object) {
        return object.getOwner().getSpace().toScreenPoint(((IPointObject) object).getVector());
    }

    private static RectangularShape shape(Point2D p, double size, PointStyle style) {
        if (style.getPointType() == PointType.SQUARE)
            return new Rectangle2D.Double(p.getX() - size, p.getY() - size, 2 * size, 2 * size);
        return new Ellipse2D.Double(p.getX() - size, p.getY() - size, 2 * size, 2 * size);
    }

    /** The selection ring with a pixel to spare. */
    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        Point2D p = screenPoint(object);
        // Example: size 3 gives 8, a 16-pixel square around the point.
        double s = ((PointStyle) object.getStyle()).getSize() + 5;
        return new Rectangle2D.Double(p.getX() - s, p.getY() - s, 2 * s, 2 * s);
    }
}
