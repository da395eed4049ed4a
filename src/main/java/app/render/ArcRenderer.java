/*
 * Draws arc and circle objects onto a Graphics2D, choosing between a true curve and straight-line
 * approximations by the object's radius in screen units. render picks the path. Below a limit of
 * 20000 or 40000 screen units, a circle or arc frame goes through drawShape; the lower limit
 * applies when parent points lie on the arc. Above the limit, drawArcFromParents or drawSmartArc
 * build lines in model space and pass them to drawLine. drawShape and drawLine follow the same
 * steps: skip when outside the clip rectangle, draw with the style, and, when selected and not
 * tracing, add two selection outlines 2 pixels to either side. getBounds reports a square screen
 * box, or none for radii of 20000 and above.
 */
package app.render;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ISmartable;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.LineStyle;

/**
 * ArcRenderer => renderer for arc-type objects
 *
 */
public class ArcRenderer extends BaseRenderer
{
    private static final Log log = LogFactory.getLog(ArcRenderer.class);


    /**
     * Callers build shapeFrame as a square of side 2*rs around center. setFrame mutates that shape
     * in place; for an Arc2D it keeps the start angle and extent, so the selection outlines follow
     * the same arc. Example: rs = 10 gives selection outlines at radius 12 and 8.
     */
    protected void drawShape(final Point2D center, final double rs, final RectangularShape shapeFrame, Graphics2D g, DrawState drawState, LineStyle style)
    {
        // The frame's bounding box is tested against the clip first, so nothing is styled or drawn
        // for shapes wholly off the visible region.
        if(!shapeFrame.getBounds2D().intersects(drawState.getClipRect()))
            return;

        applyStyle(drawState, style, g);
        g.draw(shapeFrame);

        if(drawState.isSelected() && !drawState.isTracing())
        {
            applySelectionPaint(drawState, style, g);

            final double r1 = rs+2;
            shapeFrame.setFrame(center.getX() - r1, center.getY() - r1, 2 * r1, 2 * r1);
            g.draw(shapeFrame);

            final double r2 = rs-2;
            shapeFrame.setFrame(center.getX() - r2, center.getY() - r2, 2 * r2, 2 * r2);
            g.draw(shapeFrame);
        }
    }


    /**
     * Takes end points already in screen coordinates, so the 2-pixel selection offsets below are
     * true pixels.
     */
    private void drawLine(Graphics2D g, Point2D p0, Point2D p1, LineStyle style, DrawState drawState)
    {
        Line2D line = new Line2D.Double(p0, p1);

        if(!line.intersects(drawState.getClipRect()))
            return;

        applyStyle(drawState, style, g);
        g.draw(line);

        if(drawState.isSelected() && !drawState.isTracing())
        {
            final double dx = p0.getX() - p1.getX();
            final double dy = p0.getY() - p1.getY();
            final double dd = Math.sqrt(dx*dx + dy*dy);
            // offset perpendicular to the line, 2 pixels long
            final double dx1 = +2.0 * dy / dd;
            // Example: p0 = (0,0) and p1 = (10,0) give dx = -10, dy = 0, dd = 10, so (dx1, dy1) =
            // (0, 2) and the two copies run along y = 2 and y = -2.
            final double dy1 = -2.0 * dx / dd;

            applySelectionPaint(drawState, style, g);

            line.setLine(p0.getX() + dx1, p0.getY() + dy1, p1.getX() + dx1, p1.getY() + dy1);
            g.draw(line);

            line.setLine(p0.getX() - dx1, p0.getY() - dy1, p1.getX() - dx1, p1.getY() - dy1);
            g.draw(line);
        }
    }


    /**
     * Path for non-smart circles below the radius limit: center and radius are mapped to screen
     * space and the circle is drawn as an ellipse in its square frame.
     */
    protected void drawCircle(final ISheet sheet, final ViewContext vc, ICircleObject circle, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        Point2D center = space.toScreenPoint(circle.getCenter());
        double rs = space.toScreenLength(circle.getRadius()); // radius in screen units

        Ellipse2D.Double shapeFrame = new Ellipse2D.Double(center.getX() - rs, center.getY() - rs, 2 * rs, 2 * rs);
        drawShape(center, rs, shapeFrame, g, state, style);
    }


    /**
     * The parameter range normally comes from the arc itself; a smart arc replaces it with its
     * smart range for the current sheet and view before the end points are computed.
     */
    protected void drawArc(final ISheet sheet, final ViewContext vc, IArcObject arc, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        Point2D center = space.toScreenPoint(arc.getCenter());
        double rs = space.toScreenLength(arc.getRadius()); // radius in screen units

        // shapeFrame
        Arc2D.Double arcFrame = new Arc2D.Double(center.getX() - rs, center.getY() - rs, 2 * rs, 2 * rs, 0, 0, Arc2D.OPEN);

        double dStart = arc.getRangeLower();
        double dStop = arc.getRangeUpper();

        if(arc instanceof ISmartable)
        {
            final ISmartable sm = (ISmartable)arc;

            if(sm.isSmart())
            {
                final ParameterRange smartRange = sm.getSmartRange(sheet, vc);
                // No range: the arc is under a pixel on screen, so nothing is drawn.
                if(smartRange == null)
                    return;

                dStart = smartRange.getLower();
                dStop = smartRange.getUpper();
            }
        }

        // toCoordinate maps each range parameter to a model point on the arc.
        Vector2D start = arc.toCoordinate(dStart);
        Vector2D stop = arc.toCoordinate(dStop);

        // Arc2D.setAngles measures both points against the frame center, so they must be in screen
        // coordinates like the frame; the arc runs counterclockwise from the first point to the
        // second.
        arcFrame.setAngles(space.toScreenPoint(start), space.toScreenPoint(stop));

        drawShape(center, rs, arcFrame, g, state, style);
    }

    /**
     * Returns the first point GeometryUtils.intersectCircle reports for the circle against bounds,
     * or null when the list is empty.
     */
    protected Vector2D firstIntersection(Vector2D pc, double r, Rectangle2D bounds)
    {
        List ips = GeometryUtils.intersectCircle(pc, r, bounds);

        if(ips.isEmpty()) return null;
        else return (Vector2D)ips.get(0);
    }

    /**
     * Collect parent points lying on the arc
     */
    protected List getPointsOnArc(final IArcObject arc)
    {
        // Keeps only parents that are IPointObject and pass arc.contains; their Vector2D
        // positions, not the point objects, are collected in parent order.
        List gParents = arc.getParents();
        List pin = new ArrayList(3);
        IPointObject gP;
        Vector2D p;

        for(Iterator it = gParents.iterator(); it.hasNext();)
        {
            Object gNext = it.next();
            if(gNext instanceof IPointObject)
            {
                gP = (IPointObject)gNext;
                p = gP.getVector();
                if(arc.contains(p))
                    pin.add(gP.getVector());
            }
        }
        return pin;
    }

    /**
     * Rebuilds the whole list on each call; render uses the answer to choose the lower
     * straight-line limit.
     */
    protected boolean hasPointsOnArc(final IArcObject arc)
    {
        return !getPointsOnArc(arc).isEmpty();
    }

    /**
     * Draws the part of the line p + t*dir that falls in the view frame; lineRangeInFrame gives
     * that t interval, or null when the line misses the frame.
     */
    protected void drawLineThrough(final ISheet sheet, final ViewContext vc, Vector2D p, Vector2D dir, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        ParameterRange range = GeometryUtils.lineRangeInFrame(space.getFrame(), p, dir);

        if(range == null)
            return;

        // Example: p = (0,0), dir = (1,0) and a range of [-5, 5] give end points (-5,0) and (5,0),
        // which are then mapped to screen space.
        Vector2D p0 = new Vector2D(p.getX() + range.getLower() * dir.getX(), p.getY() + range.getLower() * dir.getY());
        Vector2D p1 = new Vector2D(p.getX() + range.getUpper() * dir.getX(), p.getY() + range.getUpper() * dir.getY());

        drawLine(g, space.toScreenPoint(p0), space.toScreenPoint(p1), style, state);
    }

    /**
     * Straight-line approximation for a huge non-smart circle, chosen by how many parent points
     * lie on it. Three points give a line between them, and zero or one gives a tangent line. Any
     * other count above one throws IllegalStateException.
     */
    protected void drawArcFromParents(final ISheet sheet, final ViewContext vc, IArcObject arc, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        Vector2D p, b, p1, e;
        double d;
        List pin = getPointsOnArc(arc);
        Rectangle2D bounds = space.getFrame();

        if(3 == pin.size())
        {
            Vector2D pins[] = (Vector2D[])pin.toArray(new Vector2D[0]);
            b = pins[1].diff(pins[0]); // direction vector
            e = new Vector2D(-b.getY(), b.getX()).norm(); // unit normal vector
            // d is the cross product of b with pins[2] - pins[0], divided by |b|: the signed
            // distance of pins[2] from the line through pins[0] and pins[1], measured along e.
            d = ((pins[0].x - pins[2].x) * b.y + b.x * (pins[2].y - pins[0].y)) /
                Math.sqrt(b.x * b.x + b.y * b.y);
            // p lies halfway between that line and its parallel through pins[2], and the drawn
            // line runs through p along b. Example: pins (0,0), (10,0) and (5,4) give b = (10,0),
            // e = (0,1), d = 4 and p = (0,2), so the line y = 2 is drawn.
            p = new Vector2D(pins[0].x + e.x * d/2, pins[0].y + e.y * d/2);
            // extend and clip
            drawLineThrough(sheet, vc, p, b, space, g, state, style);
        }
        else
        {
            if(1 < pin.size())
                throw new IllegalStateException("Attempted to render the unknown type of circle! parents: " + pin.size());
            else
            {
                // With zero or one point on the circle, the line is the tangent at the first place
                // the circle crosses the frame; if it never crosses, nothing is drawn.
                p = arc.getCenter();
                e = firstIntersection(p, arc.getRadius(), bounds);
                if(null == e) return;

                // b points from the crossing toward the center, so its perpendicular (-b.y, b.x)
                // is the tangent direction there.
                b = p.diff(e); // direction vector
                p1 = new Vector2D(-b.getY(), b.getX());
                drawLineThrough(sheet, vc, e, p1, space, g, state, style);
            }
        }
    }

    /**
     * Treats the smart range bounds as fractions of a full turn (0.25 becomes PI/2 radians) and
     * draws the chord between the two circle points at those angles. lineRangeInFrame only decides
     * whether the chord's line crosses the frame; the segment itself is drawn unshortened from p0
     * to p1.
     */
    protected void drawSmartCircle(final ISheet sheet, final ViewContext vc, final ICircleObject arc, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        Vector2D center = arc.getCenter();
        double dRadius = arc.getRadius();
        ParameterRange smRange = arc.getSmartRange(sheet, vc);

        double a0 = smRange.getLower() * Math.PI*2;
        double a1 = smRange.getUpper() * Math.PI*2;

        Vector2D p0 = new Vector2D(center.getX() + dRadius * Math.cos(a0), center.getY() + dRadius * Math.sin(a0));
        Vector2D p1 = new Vector2D(center.getX() + dRadius * Math.cos(a1), center.getY() + dRadius * Math.sin(a1));
        Vector2D p1_p0 = p1.diff(p0); // direction vector
        Rectangle2D bounds = space.getFrame();

        ParameterRange range = GeometryUtils.lineRangeInFrame(bounds, p0, p1_p0);
        if(range == null)
            return;

        drawLine(g, space.toScreenPoint(p0), space.toScreenPoint(p1), style, state);
    }

    /**
     * Compares the polar angles of p0 and p1 about center, split at PI. When both angles fall on
     * the same side of PI the result is phi1 >= phi0, and when they fall on different sides it is
     * true. Example: phi0 = 1, phi1 = 2 gives true; phi0 = 2, phi1 = 1 gives false; phi0 = 1, phi1
     * = 4 gives true.
     */
    protected boolean isAngleBetween(final Vector2D center, final Vector2D p0, final Vector2D p1)
    {
        double phi0 = p0.diff(center).phi();
        double phi1 = p1.diff(center).phi();

        if(phi0 <= Math.PI)
        {
            if(phi1 <= Math.PI)
                return phi1 >= phi0;
            else return true;
        }
        else
        {
            if(phi1 <= Math.PI)
                return true;
            else return phi1 >= phi0;
        }
    }

    /**
     * Draws a huge arc as straight segments clipped to the frame:
     * either the chord from start to stop, or the two rays leaving
     * the start and stop points away from each other.
     */
    protected void drawArcClipped(final ISheet sheet, final ViewContext vc, IArcObject arc, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        // Reads the arc's own parameter range, not a smart range; p0 and p1 are its end points in
        // model coordinates.
        double l0 = arc.getRangeLower();
        double l1 = arc.getRangeUpper();

        Vector2D p0 = arc.toCoordinate(l0);
        Vector2D p1 = arc.toCoordinate(l1);

        Vector2D center = arc.getCenter();

        Rectangle2D bounds = space.getFrame();

        if(isAngleBetween(center, p0, p1))
        {
            // In the chord case the line through both end points is tested against the frame only
            // to skip drawing when it misses.
            ParameterRange range = GeometryUtils.lineRangeInFrame(bounds, p0, p1.diff(p0));
            if(range == null)
                return;

            drawLine(g, space.toScreenPoint(p0), space.toScreenPoint(p1), style, state);
            return;
        }

        Vector2D p1_p0 = p1.diff(p0); // direction vector
        Vector2D p0_p1 = p0.diff(p1); // reverse direction vector

        // In the ray case each ray starts at one end point and heads away from the other. The
        // upper bound of its in-frame range gives its far end, and a null range skips that ray.
        ParameterRange range1 = GeometryUtils.lineRangeInFrame(bounds, p1, p1_p0);
        ParameterRange range0 = GeometryUtils.lineRangeInFrame(bounds, p0, p0_p1);

        if(null != range1)
        {
            Vector2D stop = p1.add(p1_p0.mul(range1.getUpper()));
            drawLine(g, space.toScreenPoint(p1), space.toScreenPoint(stop), style, state);
        }

        if(null != range0)
        {
            Vector2D stop = p0.add(p0_p1.mul(range0.getUpper()));
            drawLine(g, space.toScreenPoint(p0), space.toScreenPoint(stop), style, state);
        }
    }


    /**
     * Above the radius limit, circles become a chord of their smart range, and other arcs become a
     * chord or two rays.
     */
    protected void drawSmartArc(final ISheet sheet, final ViewContext vc, IArcObject arc, CanvasSpace space, Graphics2D g, DrawState state, LineStyle style)
    {
        if(arc instanceof ICircleObject)
            drawSmartCircle(sheet, vc, (ICircleObject)arc, space, g, state, style);
        else drawArcClipped(sheet, vc, arc, space, g, state, style);
    }

    /**
     * Renders an arc or circle. Below the screen radius limit it is drawn as a curve;
     * above it, it is approximated by straight segments clipped to the frame.
     */
    public void render(final ISheet sheet, final ICanvasObject graphic, final Graphics2D g, final DrawState drawState, final ViewContext viewContext)
    {
        IArcObject arc = (IArcObject)graphic;

        LineStyle lineStyle = (LineStyle)arc.getStyle();
        CanvasSpace space = arc.getOwner().getSpace();

        // Example: rs = 30000 is drawn as lines when parent points lie on the arc, and as a curve
        // otherwise.
        double rs = space.toScreenLength(arc.getRadius());

        // screen radius above which the arc is drawn as straight segments
        double rBound = hasPointsOnArc(arc) ? 20000D: 40000d;

        // Only circles can be non-smart; any other arc keeps smart = true, so the ICircleObject
        // cast in the !smart branches always holds.
        boolean smart = true;

        if(arc instanceof ICircleObject)
            smart = ((ICircleObject)arc).isSmart();

        if(rs < rBound)
        {
            if(!smart)
                drawCircle(sheet, viewContext, (ICircleObject)arc, space, g, drawState, lineStyle);
            else drawArc(sheet, viewContext, arc, space, g, drawState, lineStyle);
        }
        else
        {
            if(!smart)
                drawArcFromParents(sheet, viewContext, arc, space, g, drawState, lineStyle);
            else drawSmartArc(sheet, viewContext, arc, space, g, drawState, lineStyle);
        }
    }


    /**
     * Return bounds for Arc in current view
     * Bounds is square drawn about center point with radius
     */
    @Override
    public Rectangle2D getBounds(final ICanvasObject graphic, final ISheet sheet, final ViewContext viewContext)
    {
        IArcObject arc = (IArcObject)graphic;
        CanvasSpace space = arc.getOwner().getSpace();

        Point2D center = space.toScreenPoint(arc.getCenter());
        double rs = space.toScreenLength(arc.getRadius()); // radius in screen units

        // Same value as the lower straight-line limit in render; radii at or above it get no
        // bounds.
        final double rdMaxUni = 20000;

        // no bounds for too big radius
        if(rs >= rdMaxUni) return null;

        // Example: center (100,100) and rs = 10 give s = 18 and the box (82, 82, 36, 36).
        double s = rs + 2 + 6; // +2 for the selection outline at r+2
        return new Rectangle2D.Double(center.getX() - s, center.getY() - s, 2*s, 2*s);
    }
}
