/*
 * Glue that can also be moved by a Vector2D, returning a Vector2D.
 */
package rus.sketchpad.model;

public interface IMovableGlue extends IGlue {
    Vector2D move(Vector2D vector);
}
