package settings;

import label.LabelTemplate;
import rus.sketchpad.model.impl.decorative.stroke.StrokeTemplate;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.StyleFactory;
import rus.sketchpad.view.styles.TextStyle;

/**
 * Default styles for new objects: new points take a copy of the point style, new tick marks the
 * look of the stroke template.
 */
public class ConstructionDefaults {
    /**
     * Each getter returns this single instance, so a change made through it is seen by every later
     * caller.
     */
    private final LabelTemplate labelTemplate = new LabelTemplate(TextStyle.getDefaultInstance(), null,
            10, false, false, false, false, false, false);
    private final PointStyle pointStyle = (PointStyle) StyleFactory.getInstance().createDefault(PointStyle.class);
    private final StrokeTemplate strokeTemplate = new StrokeTemplate();

    /**
     * The settings are not read. Every default here is fixed.
     */
    public ConstructionDefaults(SketchpadSettings settings) {
    }

    /** @return how near, in pixels, a click must come to an object to hit it */
    public int getSelectionSpot() {
        // The selection spot is fixed and does not depend on the settings.
        return 8;
    }

    /** @return the label defaults: distance and automatic labelling */
    public LabelTemplate getLabelTemplate() {
        return labelTemplate;
    }

    /** @return the style new points are made in */
    public PointStyle getPointStyle() {
        return pointStyle;
    }

    /** @return the look of new tick marks */
    public StrokeTemplate getStrokeTemplate() {
        return strokeTemplate;
    }
}
