package app.render;

import filters.ObjectFilter;
import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the valid objects that are shown: visible ones, and hidden ones when showHidden.
 */
public class VisibilityOrder implements ObjectFilter {
    private final boolean showHidden;

    public VisibilityOrder(boolean showHidden) {
        this.showHidden = showHidden;
    }

    public boolean evaluate(ICanvasObject object) {
        // An invalid object is refused whatever its visibility.
        return object.isValid() && object.getVisibility().isActuallyVisible(showHidden);
    }
}
