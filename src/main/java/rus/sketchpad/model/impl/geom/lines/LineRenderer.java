/*
 * Draws a straight object by finding the parameter range it covers on screen and drawing one
 * segment between the ends of that range. The range starts as the part of the infinite line inside
 * the frame. It is then clipped to the variant's range and, for a smart ray or line, narrowed to
 * the smart range. Whenever a step yields null, nothing is drawn.
 */
package rus.sketchpad.model.impl.geom.lines;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import app.render.BaseRenderer;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.LineStyle;

/**
 * Draws segments, rays and lines: the part inside the frame, only the smart range of a smart ray
 * or line; a selected one gets two outlines 2 pixels to its sides.
 */
public class LineRenderer extends BaseRenderer {

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        ILineObject line = (ILineObject) object;
        CanvasSpace space = object.getOwner().getSpace();
        ParameterRange range = GeometryUtils.lineRangeInFrame(space.getFrame(), line.getOrigin(), line.tangent());
        // For example, a ray whose infinite line spans [-3, 2] in the frame clips to [0, 2], so
        // only the part beyond point a shows.
        if (range != null) range = range.clip(line.getRangeLower(), line.getRangeUpper());
        if (range != null && line.isSmart() && line.getLineVariant() != LineVariant.SEGMENT) {
            ParameterRange smart = line.getSmartRange(sheet, viewContext);
            // A null smart range, which occurs when the points are under a pixel apart, hides the
            // whole object.
            range = smart == null ? null : range.intersect(smart);
        }
        if (range == null) return;

        Point2D p0 = space.toScreenPoint(line.toCoordinate(range.getLower()));
        Point2D p1 = space.toScreenPoint(line.toCoordinate(range.getUpper()));
        LineStyle style = (LineStyle) line.getStyle();
        applyStyle(drawState, style, g);
        g.draw(new Line2D.Double(p0, p1));

        double dx = p1.getX() - p0.getX();
        double dy = p1.getY() - p0.getY();
        double d = Math.sqrt(dx * dx + dy * dy);
        if (drawState.isSelected() && !drawState.isTracing() && d > 0) {
            // The offset is the unit normal times 2. For a line from (0, 0) to (10, 0), d is 10
            // and the offset is (0, -2), giving one outline 2 pixels above and one below. The d >
            // 0 test avoids a division by zero when both ends fall on one point.
            double ox = 2 * dy / d;
            double oy = -2 * dx / d;
            applySelectionPaint(drawState, style, g);
            g.draw(new Line2D.Double(p0.getX() + ox, p0.getY() + oy, p1.getX() + ox, p1.getY() + oy));
            g.draw(new Line2D.Double(p0.getX() - ox, p0.getY() - oy, p1.getX() - ox, p1.getY() - oy));
        }
    }

    /** None: a line may cross the whole view. */
    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        return null;
    }
}
