package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the valid objects that are shown, as drawing does (app.render.VisibilityOrder); hidden
 * ones too unless onlyVisible is set.
 */
public class VisibilityFilter implements ObjectFilter {
    private final boolean onlyVisible;

    public VisibilityFilter(boolean onlyVisible) {
        this.onlyVisible = onlyVisible;
    }

    /**
     * Invalid objects are rejected before visibility is asked. The argument is true when hidden
     * objects count as well.
     */
    public boolean evaluate(ICanvasObject object) {
        return object.isValid() && object.getVisibility().isActuallyVisible(!onlyVisible);
    }
}
