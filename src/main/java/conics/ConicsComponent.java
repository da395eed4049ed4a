package conics;

import core.EmptyComponent;

/**
 * The component of conics. Nothing makes a conic yet, so it serves no kind of object.
 */
public class ConicsComponent extends EmptyComponent {
    public ConicsComponent() {
        // Only the name is given here; EmptyComponent supplies the rest.
        super("conic");
    }
}
