/*
 * Tests objects against one class with Class.isInstance, so subtypes pass and null never does.
 */
package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts the instances of one type.
 */
public class TypeFilter implements ObjectFilter {
    private final Class type;

    public TypeFilter(Class type) {
        this.type = type;
    }

    public boolean evaluate(ICanvasObject object) {
        return type.isInstance(object);
    }
}
