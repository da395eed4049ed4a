/*
 * Combines two stored filters by logical AND, consulting the first before the second.
 */
package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts an object only when both filters accept it.
 */
public class CompositeFilter implements ObjectFilter {
    private final ObjectFilter first;
    private final ObjectFilter second;

    public CompositeFilter(ObjectFilter first, ObjectFilter second) {
        this.first = first;
        this.second = second;
    }

    public boolean evaluate(ICanvasObject object) {
        // The second filter runs only when the first accepts, so it never sees objects the first
        // rejects.
        return first.evaluate(object) && second.evaluate(object);
    }
}
