package rus.sketchpad.control.impl.fsm;

/**
 * A named event of the machine; events are compared by identity.
 */
public class StepEvent {
    private final String name;

    public StepEvent(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
