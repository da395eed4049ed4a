package binding;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ParentException;

/**
 * The object a properties dialog edits, as the bean "target" of the dialog's root model; for an
 * image, "source" is the object it is the image of.
 */
public class ObjectBinding {
    private final ICanvasObject target;

    public ObjectBinding(ICanvasObject target) {
        this.target = target;
    }

    public ICanvasObject getTarget() {
        return target;
    }

    /** The first parent of the target's glue. */
    public ICanvasObject getSource() {
        // Fails with an index error when the target's glue has no parents.
        return (ICanvasObject) target.getParents().get(0);
    }

    /** A source of another type, or one that depends on the target, is refused. */
    public void setSource(ICanvasObject source) {
        try {
            target.setParent(0, source);
        } catch (ParentException e) {
            // The parent error becomes an IllegalArgumentException, a plain bad value to the
            // caller.
            throw new IllegalArgumentException(e.getMessage());
        }
        // Reached only after setParent succeeded.
        target.invalidateHierarchy();
    }
}
