package states;

import rus.sketchpad.control.impl.fsm.AbstractStep;

/**
 * A step that stands for an object made during the run, which a later step edits.
 */
public class ObjectParameter extends AbstractStep {
    private Object object;

    public ObjectParameter(String name, String description, String hint) {
        super(name, description, hint);
    }

    public void setObject(Object object) {
        // The field stays null until the object has been made.
        this.object = object;
    }
}
