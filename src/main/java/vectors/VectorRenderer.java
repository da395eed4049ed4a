package vectors;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import app.render.BaseRenderer;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IVectorObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.VectorArrowType;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.VectorStyle;

/**
 * Draws a vector as the segment from its origin to its end with an arrow head at the end, the
 * style's arrow length long and twice its arrow width wide: two strokes for a PLAIN head, a filled
 * head with a curved back for a ROUNDED one. A selected vector gets two outlines 2 pixels to its
 * sides.
 */
public class VectorRenderer extends BaseRenderer {

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        Point2D[] ends = screenEnds(object);
        Point2D p0 = ends[0];
        Point2D p1 = ends[1];
        // Nothing is drawn when the segment and its head room miss the clip.
        if (!getBounds(object, sheet, viewContext).intersects(drawState.getClipRect())) return;
        VectorStyle style = (VectorStyle) object.getStyle();
        applyStyle(drawState, style, g);
        g.draw(new Line2D.Double(p0, p1));

        double dx = p1.getX() - p0.getX();
        double dy = p1.getY() - p0.getY();
        double d = Math.sqrt(dx * dx + dy * dy);
        // A zero-length vector has no direction, so only the degenerate line is drawn, with no
        // head and no selection outlines.
        if (d == 0) return;
        // (ux, uy) is the unit direction, and (-uy, ux) is its normal, which gives the head its
        // width.
        double ux = dx / d;
        double uy = dy / d;
        double length = style.getArrowLength();
        double width = style.getArrowWidth();
        // (bx, by) is the head's base, one arrow length back from the end. For example, end (100,
        // 0), direction (1, 0), length 10 and width 4 put the barbs at (90, 4) and (90, -4).
        double bx = p1.getX() - ux * length;
        double by = p1.getY() - uy * length;
        GeneralPath head = new GeneralPath();
        head.moveTo(bx - uy * width, by + ux * width);
        head.lineTo(p1.getX(), p1.getY());
        head.lineTo(bx + uy * width, by - ux * width);
        if (style.getArrowType() == VectorArrowType.ROUNDED) {
            // The back curves toward the tip through a control point half a length ahead of the
            // base and ends at the first barb.
            head.quadTo(bx + ux * length / 2, by + uy * length / 2, bx - uy * width, by + ux * width);
            g.fill(head);
        }
        // A PLAIN head is only stroked; its open path draws the two barbs.
        g.draw(head);

        // No selection outlines are drawn while tracing.
        if (drawState.isSelected() && !drawState.isTracing()) {
            // (ox, oy) is 2 pixels along the normal, so one outline sits 2 pixels on each side.
            double ox = 2 * uy;
            double oy = -2 * ux;
            applySelectionPaint(drawState, style, g);
            g.draw(new Line2D.Double(p0.getX() + ox, p0.getY() + oy, p1.getX() + ox, p1.getY() + oy));
            g.draw(new Line2D.Double(p0.getX() - ox, p0.getY() - oy, p1.getX() - ox, p1.getY() - oy));
        }
    }

    private static Point2D[] screenEnds(ICanvasObject object) {
        IVectorObject vector = (IVectorObject) object;
        CanvasSpace space = object.getOwner().getSpace();
        return new Point2D[] {space.toScreenPoint(vector.getOrigin()),
                space.toScreenPoint(vector.getOrigin().add(vector.getVector()))};
    }

    /** The segment with room for the arrow head. */
    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        Point2D[] ends = screenEnds(object);
        VectorStyle style = (VectorStyle) object.getStyle();
        Rectangle2D bounds = new Line2D.Double(ends[0], ends[1]).getBounds2D();
        // The margin is the larger arrow dimension plus 3 pixels, which also covers the 2-pixel
        // selection outlines.
        return GeometryUtils.expand(bounds, Math.max(style.getArrowLength(), style.getArrowWidth()) + 3);
    }
}
