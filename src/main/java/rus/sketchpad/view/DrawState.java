package rus.sketchpad.view;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

/**
 * Per-pass paint state: the clip and the selected, rollover, highlighted, hidden and tracing
 * flags, with the colour mapping they imply.
 */
public class DrawState {
    private static final Color ROLLOVER_COLOR = new Color(0, 120, 215);
    private static final Color HIGHLIGHT_COLOR = new Color(255, 140, 0);

    private Rectangle2D clipRect;
    private Color componentDecorationColor;
    private boolean selected;
    private boolean rollover;
    private boolean highlighted;
    private boolean hidden;
    private boolean tracing;

    public DrawState(Rectangle2D clip) {
        clipRect = clip;
    }

    /** @return a copy clipped to region, for painting inside a frame */
    public DrawState forRegion(Rectangle2D region) {
        // Every flag is copied, so a frame's contents paint in the same pass as the frame. The
        // clip shrinks to the part inside the region.
        DrawState state = new DrawState(clipRect.createIntersection(region));
        state.componentDecorationColor = componentDecorationColor;
        state.selected = selected;
        state.rollover = rollover;
        state.highlighted = highlighted;
        state.hidden = hidden;
        state.tracing = tracing;
        return state;
    }

    public Rectangle2D getClipRect() {
        return clipRect;
    }

    /**
     * @return the colour of component borders, the rollover colour for a selected or rolled-over
     * component, or null when none are drawn
     */
    public Color getComponentDecorationColor() {
        // A null decoration colour means no borders are drawn. Selection and rollover recolour
        // borders only when borders are drawn at all.
        if (componentDecorationColor != null && (selected || rollover))
            return ROLLOVER_COLOR;
        return componentDecorationColor;
    }

    public void setComponentDecorationColor(Color color) {
        componentDecorationColor = color;
    }

    /** Line colour: highlight or rollover colour in those passes, else as adjustColor. */
    public Color mapColor(Color color) {
        // Highlight takes precedence over rollover. Both replace the colour outright, so a hidden
        // object fades only in the plain pass.
        if (highlighted)
            return HIGHLIGHT_COLOR;
        if (rollover)
            return ROLLOVER_COLOR;
        return adjustColor(color);
    }

    /** Fill colour: hidden objects are drawn at a third of the alpha. */
    public Color adjustColor(Color color) {
        if (!hidden)
            return color;
        // The division is integer division: alpha 255 becomes 85, and alpha 2 becomes 0.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() / 3);
    }

    /**
     * Colour of a filling: as adjustColor, but in the highlight and rollover passes the filling
     * takes their colour at a third of its alpha, so the mark shows through it.
     */
    public Color adjustFillColor(Color color) {
        if (!highlighted && !rollover)
            return adjustColor(color);
        Color mark = highlighted ? HIGHLIGHT_COLOR : ROLLOVER_COLOR;
        // The alpha comes from the filling, not from the mark, and hiding is ignored here. A
        // filling of alpha 150 gives the mark at alpha 50.
        return new Color(mark.getRed(), mark.getGreen(), mark.getBlue(), color.getAlpha() / 3);
    }

    /** Colour of a filled area, as mapColor. */
    public Color resolveColor(Color color) {
        return mapColor(color);
    }

    /** Colour of the hatch drawn over a selected filled area, as adjustColor. */
    public Color resolvePatternColor(Color color) {
        return adjustColor(color);
    }

    /** The colour of the wide outline around a selected line of that colour. */
    public Color toSelectionColor(Color color) {
        return mapColor(color);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRollover(boolean rollover) {
        this.rollover = rollover;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isTracing() {
        return tracing;
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }
}
