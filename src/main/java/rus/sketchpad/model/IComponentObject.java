package rus.sketchpad.model;

import names.NameResolver;

/**
 * Canvas object showing a component at its origin, with its own name scope.
 */
public interface IComponentObject extends ICanvasObject {
    Vector2D getOrigin();

    /**
     * Resolves names in the component's own scope.
     */
    NameResolver getNamesResolver();
}
