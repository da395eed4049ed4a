package label;

import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.ILabelable;

/**
 * The glue that ties a label to its labelled object and places it.
 */
public interface LabelGlue extends IGlue {
    /**
     * The labelled object this label belongs to.
     */
    ILabelable getParent();
}
