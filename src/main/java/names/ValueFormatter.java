package names;

/**
 * Formats an object's value for display; the object may be null.
 */
public interface ValueFormatter {
    /**
     * value may be null; returns the text to display for it.
     */
    String toString(Object value);
}
