package settings;

import label.LabelTemplate;
import rus.sketchpad.view.styles.TextStyle;

/**
 * Default styles for new objects; no object type reads its defaults from here yet.
 */
public class ConstructionDefaults {
    private final LabelTemplate labelTemplate = new LabelTemplate(TextStyle.getDefaultInstance(), null,
            10, false, false, false, false, false, false);

    public ConstructionDefaults(SketchpadSettings settings) {
    }

    /** @return how near, in pixels, a click must come to an object to hit it */
    public int getSelectionSpot() {
        return 8;
    }

    /** @return the label defaults: distance and automatic labelling */
    public LabelTemplate getLabelTemplate() {
        return labelTemplate;
    }
}
