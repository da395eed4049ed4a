/*
 * A key state that forwards straight to another state by id. Entering it asks the dispatcher to
 * enter the target, which throws if that id is not registered.
 */
package input;

public class TransitionState extends KeyState {
    private final String targetStateId;

    public TransitionState(String name, String targetStateId) {
        super(name);
        this.targetStateId = targetStateId;
        if (targetStateId == null) {
            throw new IllegalStateException("Malformed transition-to-state-command");
        }
    }

    @Override
    public void enter(KeyState from, KeyboardDispatcher context) {
        context.transitionTo(targetStateId);
    }

    public String toString() {
        return "transition[" + targetStateId + "]";
    }
}
