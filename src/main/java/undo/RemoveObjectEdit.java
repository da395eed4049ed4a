package undo;

import rus.sketchpad.model.ICanvasObject;

/**
 * Removes an object from its frame at once; undo puts it back.
 */
public class RemoveObjectEdit extends CanvasObjectEdit {
    public RemoveObjectEdit(ICanvasObject object) {
        // The owner is taken before the removal, while the object still has one.
        super(object.getOwner(), object, false);
        setPresent(false);
    }
}
