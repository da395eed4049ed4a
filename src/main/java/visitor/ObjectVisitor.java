package visitor;

import rus.sketchpad.model.ICanvasObject;

/**
 * Called for each canvas object of a walk.
 */
public interface ObjectVisitor {
    void visit(ICanvasObject object);
}
