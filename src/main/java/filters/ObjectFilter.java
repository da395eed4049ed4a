package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * A predicate over canvas objects.
 */
public interface ObjectFilter {
    /**
     * True to accept the object.
     */
    boolean evaluate(ICanvasObject object);
}
