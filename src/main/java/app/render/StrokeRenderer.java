/*
 * Draws decorated strokes, which are small shapes placed along a parametric curve. The stroke
 * variant generates the segments from the stroke's origin, length, step and count; each segment
 * carries a curve parameter, an angle and a shape in screen units. render draws each shape at its
 * curve point through a temporary Graphics2D transform. buildStrokeArea places the same shapes in
 * model coordinates to get the bounds that getBounds converts back to screen space.
 */
package app.render;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.model.impl.decorative.stroke.StrokeSegment;
import rus.sketchpad.model.impl.decorative.stroke.StrokeVariant;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.LineStyle;

public class StrokeRenderer extends BaseRenderer
{
    /**
     * Render DecoratedStroke graphics object
     */
    public void render(ISheet sheet, ICanvasObject graphic, Graphics2D g, DrawState drawState, ViewContext viewContext)
    {
        DecoratedStroke ds = (DecoratedStroke)graphic;

        IParametricCurveObject curve = ds.getDecoratedCurve();

        StrokeVariant strokeVariant = ds.getStrokeVariant();

        LineStyle ls = (LineStyle)ds.getStyle();

        double origin = ds.getOriginLocation();
        double length = ds.getStrokeLength();
        double step = ds.getStep();
        int count = ds.getStrokesCount();

        // Segments are generated afresh on each paint from the current view's space, so they
        // follow zoom changes.
        StrokeSegment[] segments = strokeVariant.generateStroke(curve, viewContext.getSpace(), origin, length, step, count);

        for(StrokeSegment s : segments)
            drawStrokeSegment(curve, s, g, drawState, ls, viewContext);
    }

    /**
     * Maps the segment's curve parameter to a screen point, then draws its shape rotated by
     * -s.angle about that point.
     */
    private void drawStrokeSegment(IParametricCurveObject decorated, StrokeSegment s, Graphics2D g, DrawState drawState, LineStyle style, ViewContext viewContext)
    {
        Vector2D center = decorated.toCoordinate(s.coordinate);
        Point2D position = viewContext.getSpace().toScreenPoint(center);

        AffineTransform at = new AffineTransform();
        at.translate(position.getX(), position.getY());
        at.rotate(-s.angle);
        AffineTransform clipTransform = g.getTransform();
        // preConcatenate applies the existing transform after the local translate and rotate, so
        // the shape is placed in screen coordinates and then goes through whatever transform the
        // Graphics2D already had.
        at.preConcatenate(clipTransform);

        g.setTransform(at);

        Color oldColor = g.getColor();

        applyStyle(drawState, style, g);
        // The color set by applyStyle is replaced with the style color mapped through the draw
        // state.
        g.setColor(drawState.mapColor(style.getColor()));
        g.draw(s.shape);

        // Transform and color are restored, so the next segment and later renderers start from the
        // caller's state.
        g.setTransform(clipTransform);
        g.setColor(oldColor);
    }



    @Override
    public Rectangle2D getBounds(ICanvasObject graphic, ISheet sheet, ViewContext viewContext)
    {
        Area stroke = buildStrokeArea((DecoratedStroke)graphic, viewContext);
        return viewContext.getSpace().toScreenRect(stroke.getBounds2D());
    }

    /**
     * Builds the area covered by the stroke segments in model coordinates
     */
    public static Area buildStrokeArea(DecoratedStroke graphic, ViewContext viewContext)
    {
        IParametricCurveObject curve = graphic.getDecoratedCurve();
        StrokeVariant strokeVariant = graphic.getStrokeVariant();
        // Dividing by the view scale turns segment sizes from screen units into model units: at
        // scale 2, a 10-unit shape becomes 5 model units.
        double scale = viewContext.getSpace().getScale();

        AffineTransform ats = AffineTransform.getScaleInstance(1D / scale, 1D / scale);

        double origin = graphic.getOriginLocation();
        double length = graphic.getStrokeLength();
        double step = graphic.getStep();
        int count = graphic.getStrokesCount();
        StrokeSegment[] segments = strokeVariant.generateStroke(curve, viewContext.getSpace(), origin, length, step, count);

        Area area = new Area();

        for(StrokeSegment s : segments)
        {
            Vector2D landPoint = curve.toCoordinate(s.coordinate);

            AffineTransform transform = new AffineTransform();

            // scale the segment from screen units to coordinates, rotate it, then move it to the curve point
            transform.preConcatenate(ats); 
            transform.preConcatenate(AffineTransform.getRotateInstance(-s.angle));
            transform.preConcatenate(AffineTransform.getTranslateInstance(landPoint.x, landPoint.y));

            // Each segment adds its bounding box widened by s.width through GeometryUtils.expand,
            // not the shape itself. With no segments the area stays empty.
            Area s_area = new Area(GeometryUtils.expand(s.shape.getBounds2D(), s.width));
            s_area.transform(transform);

            area.add(s_area);
        }
        return area;
    }
}
