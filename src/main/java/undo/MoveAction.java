package undo;

import javax.swing.undo.AbstractUndoableEdit;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;

/**
 * Moves an object by a model vector at once; undo moves it back.
 */
public class MoveAction extends AbstractUndoableEdit {
    private final ICanvasObject object;
    private final Vector2D vector;

    public MoveAction(ICanvasObject object, Vector2D vector) {
        this.object = object;
        this.vector = vector;
        // Making the action already moves the object; a transaction only records it.
        object.move(vector);
    }

    public void undo() {
        super.undo();
        // Undo moves by the negated vector, so (3, -1) is undone by (-3, 1).
        object.move(new Vector2D(-vector.x, -vector.y));
    }

    public void redo() {
        super.redo();
        object.move(vector);
    }
}
