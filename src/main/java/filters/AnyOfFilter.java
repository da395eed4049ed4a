/*
 * Combines two stored filters into one predicate that evaluate consults in a fixed order, first
 * then second.
 */
package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts an object when either filter accepts it.
 */
public class AnyOfFilter implements ObjectFilter {
    private final ObjectFilter first;
    private final ObjectFilter second;

    public AnyOfFilter(ObjectFilter first, ObjectFilter second) {
        this.first = first;
        this.second = second;
    }

    public boolean evaluate(ICanvasObject object) {
        // The second filter runs only when the first rejects the object.
        return first.evaluate(object) || second.evaluate(object);
    }
}
