package rus.sketchpad.model;

/**
 * Visibility levels of a canvas object, in rising visibility.
 */
public enum Visibility {
    /**
     * Order runs from least to most visible; min relies on it through compareTo.
     */
    SUPERHIDDEN, HIDDEN, SHADED, VISIBLE;

    /** VISIBLE and SHADED objects are shown. */
    public boolean isVisible() {
        return this == VISIBLE || this == SHADED;
    }

    /** Shown objects, and HIDDEN ones as well while hidden objects are shown. */
    public boolean isActuallyVisible(boolean showHidden) {
        // SUPERHIDDEN is never shown, even with showHidden.
        return isVisible() || (showHidden && this == HIDDEN);
    }

    /** The less visible of the two. */
    public static Visibility min(Visibility a, Visibility b) {
        return a.compareTo(b) <= 0 ? a : b;
    }
}
