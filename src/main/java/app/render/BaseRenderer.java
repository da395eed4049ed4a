package app.render;

import java.awt.Graphics2D;

import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.styles.LineStyle;

/**
 * Base of the shape renderers: sets the Graphics2D up from a style and the draw state.
 */
public abstract class BaseRenderer implements Renderer {
    /**
     * The style's colour mapped through the state, and its line type.
     */
    public static void applyStyle(DrawState drawState, LineStyle style, Graphics2D g) {
        // The colour goes through the draw state, so the state decides the colour actually drawn.
        g.setColor(drawState.mapColor(style.getColor()));
        RenderUtils.applyLineStyle(style.getLineType(), g);
    }

    /**
     * The look of the extra outlines drawn around a selected object.
     */
    public static void applySelectionPaint(DrawState drawState, LineStyle style, Graphics2D g) {
        // The style is not used here, so selection outlines look the same for every style.
        g.setColor(drawState.adjustColor(RenderUtils.OPAQUE_COLOR));
        g.setStroke(RenderUtils.NORMAL_STROKE);
    }
}
