package polygons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import app.render.BaseRenderer;
import app.render.RenderUtils;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFilledPolygonObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.LineType;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.FilledStyle;

/**
 * Draws a polygon: the inside in the style's colour, translucent so that the figures under it
 * show, and the outline in the border colour and line type; a selected polygon gets a wide
 * selection outline under its own.
 */
public class PolygonRenderer extends BaseRenderer {
    /**
     * Alpha out of 255 for the fill, about 31% opaque.
     */
    private static final int FILL_ALPHA = 80;

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        GeneralPath path = screenPath(object);
        // The path is built once and used for the fill and both outlines; nothing is drawn without
        // vertices or outside the clip.
        if (path == null || !path.intersects(drawState.getClipRect())) return;
        FilledStyle style = (FilledStyle) object.getStyle();
        if (style.isFill()) {
            g.setColor(drawState.adjustColor(RenderUtils.withAlpha(style.getColor(), FILL_ALPHA)));
            g.fill(path);
        }
        // The wide selection outline is drawn before the polygon's own, so the own outline lies on
        // top; it is left out while tracing.
        if (drawState.isSelected() && !drawState.isTracing()) {
            applySelectionPaint(drawState, null, g);
            g.setStroke(RenderUtils.VERY_THICK_STROKE);
            g.draw(path);
        }
        // Without a border colour the outline takes the fill colour; without a border type, a
        // normal line.
        Color border = style.getBorderColor() == null ? style.getColor() : style.getBorderColor();
        g.setColor(drawState.mapColor(border));
        RenderUtils.applyLineStyle(style.getBorderType() == null ? LineType.NORMAL : style.getBorderType(), g);
        g.draw(path);
    }

    /** The closed outline in pixels, or null without vertices. */
    private static GeneralPath screenPath(ICanvasObject object) {
        List points = ((IFilledPolygonObject) object).getPoints();
        if (points.isEmpty()) return null;
        CanvasSpace space = object.getOwner().getSpace();
        // Non-zero winding fills every region the outline winds around, so the middle of a
        // self-crossing star is filled, not left hollow.
        GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO);
        for (int i = 0; i < points.size(); i++) {
            Point2D p = space.toScreenPoint((Vector2D) points.get(i));
            // The first vertex starts the path; closePath joins the last back to it.
            if (i == 0) path.moveTo(p.getX(), p.getY());
            else path.lineTo(p.getX(), p.getY());
        }
        path.closePath();
        return path;
    }

    /** The outline with room for the selection outline. */
    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        GeneralPath path = screenPath(object);
        // Expanded by 4 so the wide selection outline lies within the bounds.
        return path == null ? null : GeometryUtils.expand(path.getBounds2D(), 4);
    }
}
