package transformations;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import app.render.BaseRenderer;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.ViewContext;

/**
 * Paints a transformation's label with its upper left corner at the origin, framed; a selected one
 * gets a second frame 3 pixels further out.
 */
public class TransformationRenderer extends BaseRenderer {

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        JComponent label = ((ConstructedTransformation) object).getComponent();
        Rectangle2D r = screenBounds(object);
        // The label is painted on a copy so that its translation does not move the frame drawn
        // after it.
        Graphics2D lg = (Graphics2D) g.create();
        lg.translate(r.getX(), r.getY());
        label.paint(lg);
        lg.dispose();
        g.setColor(drawState.mapColor(object.getStyle().getColor()));
        g.draw(r);
        if (drawState.isSelected()) {
            applySelectionPaint(drawState, null, g);
            g.draw(GeometryUtils.expand(r, 3));
        }
    }

    /** The label's rectangle on the screen. */
    static Rectangle2D screenBounds(ICanvasObject object) {
        ConstructedTransformation transformation = (ConstructedTransformation) object;
        JComponent label = transformation.getComponent();
        Point2D p = object.getOwner().getSpace().toScreenPoint(transformation.getOrigin());
        // The corner is rounded to whole pixels. The size comes from the label, which getComponent
        // has just resized.
        return new Rectangle2D.Double(Math.round(p.getX()), Math.round(p.getY()), label.getWidth(), label.getHeight());
    }

    /** The selection frame with a pixel to spare. */
    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        // 5 covers the selection frame drawn 3 pixels out.
        return GeometryUtils.expand(screenBounds(object), 5);
    }
}
