/*
 * Paints a label in the screen box that Label.getScreenLabelBounds gives. In HTML mode it paints
 * the label's component through a ComponentPainter; otherwise it draws the text in the style's
 * font and mapped colour. It then outlines the box when the label is selected and not tracing.
 * getBounds uses the same box, widened by 2.
 */
package rendering;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import app.render.BaseRenderer;
import app.render.ComponentPainter;
import label.Label;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.TextMode;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.TextStyle;

/**
 * Draws labels where Label.getScreenLabelBounds puts them: plain text in the style's font and
 * colour, or the label's pane in HTML mode; a selected label is framed.
 */
public class ComponentRenderer implements Renderer {
    private final ComponentPainter painter = new ComponentPainter();

    public void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext) {
        Label label = (Label) object;
        TextStyle style = (TextStyle) label.getStyle();
        Rectangle2D box = Label.getScreenLabelBounds(label);
        if (style.getTextMode() == TextMode.HTML) {
            // The box is cut to whole pixels: the corner truncates and the size rounds up, so a
            // box 10.2 wide paints 11 pixels.
            painter.paintComponentAt(g, label.getComponent(), viewContext.getComponent(), (int) box.getX(),
                    (int) box.getY(), (int) Math.ceil(box.getWidth()), (int) Math.ceil(box.getHeight()), false);
        } else {
            g.setFont(style.getFont());
            g.setColor(drawState.mapColor(style.getColor()));
            // drawString takes a baseline, so adding the ascent moves the text down from the box's
            // top edge.
            g.drawString(label.getLabelText(), (float) box.getX(), (float) box.getY() + g.getFontMetrics().getAscent());
        }
        if (drawState.isSelected() && !drawState.isTracing()) {
            BaseRenderer.applySelectionPaint(drawState, null, g);
            g.draw(box);
        }
    }

    public Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext) {
        return GeometryUtils.expand(Label.getScreenLabelBounds((Label) object), 2);
    }
}
