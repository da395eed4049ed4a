package rus.sketchpad.model;

import java.util.List;

import persistence.Persistent;

/**
 * Ties a controlled object to its ordered parents and computes it from them.
 */
public interface IGlue extends Persistent {
    /**
     * The order matches the parent indexes of getParentType and setParent.
     */
    List getParents();

    /**
     * The move parent parentIndex must make so that the controlled object moves by movement.
     */
    Vector2D transferMovement(int parentIndex, Vector2D movement);

    Class getParentType(int index);

    /**
     * Replaces oldParent by newParent; false when oldParent is not a parent.
     */
    boolean substitute(ICanvasObject oldParent, ICanvasObject newParent) throws ParentException;

    /**
     * Throws ParentException when parent cannot take slot index; getParentType gives the type that
     * slot expects.
     */
    void setParent(int index, ICanvasObject parent) throws ParentException;

    /**
     * True if obj is a parent or one of the parents depends on it.
     */
    boolean isDepends(ICanvasObject obj);

    boolean isParentsValid();

    /**
     * Recomputes the controlled object from the parents.
     */
    void validate();

    void attach(ICanvasObject controlled);

    void detach();
}
