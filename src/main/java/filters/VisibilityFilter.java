package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the shown objects; hidden ones too unless onlyVisible is set.
 */
public class VisibilityFilter implements ObjectFilter {
    private final boolean onlyVisible;

    public VisibilityFilter(boolean onlyVisible) {
        this.onlyVisible = onlyVisible;
    }

    public boolean evaluate(ICanvasObject object) {
        return object.getVisibility().isActuallyVisible(!onlyVisible);
    }
}
