package rus.sketchpad.control.impl.fsm;

/**
 * A state of a command's finite-state machine; the machine's transitions lead from state to state.
 */
public interface State {
}
