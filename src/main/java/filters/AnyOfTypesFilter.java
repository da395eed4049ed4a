/*
 * Tests an object against a list of classes with Class.isInstance, stopping at the first class
 * that matches.
 */
package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the instances of any of the given types.
 */
public class AnyOfTypesFilter implements ObjectFilter {
    private final Class[] types;

    public AnyOfTypesFilter(Class... types) {
        this.types = types;
    }

    public boolean evaluate(ICanvasObject object) {
        for (int i = 0; i < types.length; i++) {
            // A null object matches no type, and with no types given nothing is accepted.
            if (types[i].isInstance(object)) {
                return true;
            }
        }
        return false;
    }
}
