package input;

/** The keyboard state machine as its owners keep it. */
public interface KeyboardListener {
}
