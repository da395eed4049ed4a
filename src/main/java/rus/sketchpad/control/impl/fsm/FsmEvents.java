package rus.sketchpad.control.impl.fsm;

/**
 * The standard events of the steps.
 */
public class FsmEvents {
    /** An object has been chosen and pushed. */
    public static final StepEvent CHOSEN = new StepEvent("chosen");
}
