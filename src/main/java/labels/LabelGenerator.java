package labels;

/**
 * Endless sequence of candidate labels.
 */
public interface LabelGenerator {
    /** Starts the sequence again. */
    void reset();

    /**
     * Returns the next candidate; the sequence has no end, so a label is always returned.
     */
    String nextLabel();
}
