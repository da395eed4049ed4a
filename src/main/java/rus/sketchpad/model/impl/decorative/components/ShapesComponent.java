package rus.sketchpad.model.impl.decorative.components;

import core.EmptyComponent;

/**
 * The component of the drawn shapes. Nothing makes a shape yet, so it serves no kind of object.
 */
public class ShapesComponent extends EmptyComponent {
    public ShapesComponent() {
        super("component-shapes");
    }
}
