package rus.sketchpad.model.impl.decorative.stroke;

import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.StyleFactory;

/**
 * The look of new tick marks: their variant, the line type of their style and how many.
 */
public class StrokeTemplate {
    /**
     * Only the line type of this style passes to new strokes; the rest of a stroke's style stays
     * its own default.
     */
    private final LineStyle style = (LineStyle) StyleFactory.getInstance().createDefault(LineStyle.class);
    private StrokeVariant strokeVariant = StrokeVariant.STRAIGHT;
    private int strokesCount = 1;

    public LineStyle getStyle() {
        return style;
    }

    public StrokeVariant getStrokeVariant() {
        return strokeVariant;
    }

    public void setStrokeVariant(StrokeVariant strokeVariant) {
        this.strokeVariant = strokeVariant;
    }

    public int getStrokesCount() {
        return strokesCount;
    }

    public void setStrokesCount(int strokesCount) {
        // Not checked against the variant's getMaxStrokes.
        this.strokesCount = strokesCount;
    }

    /** Gives a new stroke the template's look. */
    public void setup(DecoratedStroke stroke) {
        // Each setter fires a change on the stroke; the style is then changed in place.
        stroke.setStrokeVariant(strokeVariant);
        stroke.setStrokesCount(strokesCount);
        ((LineStyle) stroke.getStyle()).setLineType(style.getLineType());
    }
}
