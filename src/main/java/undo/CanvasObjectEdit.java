package undo;

import javax.swing.undo.AbstractUndoableEdit;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;

/**
 * Records that an object was added to a frame: undo removes it, redo adds it again.
 */
public class CanvasObjectEdit extends AbstractUndoableEdit {
    private final IFrame frame;
    private final ICanvasObject object;
    private final boolean added;

    public CanvasObjectEdit(IFrame frame, ICanvasObject object) {
        this(frame, object, true);
    }

    /**
     * With added false the edit records a removal: undo puts the object back and redo takes it
     * out.
     */
    CanvasObjectEdit(IFrame frame, ICanvasObject object, boolean added) {
        this.frame = frame;
        this.object = object;
        this.added = added;
    }

    public void undo() {
        // super.undo throws before the frame changes when undo is not allowed.
        super.undo();
        setPresent(!added);
    }

    public void redo() {
        super.redo();
        setPresent(added);
    }

    /** Puts the object into its frame or takes it out (and out of the selection). */
    void setPresent(boolean present) {
        try {
            if (present) {
                frame.addObject(object);
            } else {
                // The object leaves the selection first, so the selection never holds an object
                // that is outside every frame.
                frame.getSheet().getSelection().remove(object);
                frame.removeObject(object);
            }
        } catch (ObjectException e) {
            throw new IllegalStateException(e);
        }
    }
}
