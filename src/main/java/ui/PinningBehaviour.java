package ui;

/** Values of the command hint "pinning-behaviour"; a keyboard-run command asks to be unpinned. */
public enum PinningBehaviour {
    /**
     * The only value the hint takes, asking that the command be unpinned.
     */
    UNPIN_ME
}
