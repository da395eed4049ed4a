package undo;

import rus.sketchpad.model.ICanvasObject;

/**
 * Removes an object from its frame at once; undo puts it back.
 */
public class ObjectException extends CanvasObjectEdit {
    public ObjectException(ICanvasObject object) {
        super(object.getOwner(), object, false);
        setPresent(false);
    }
}
