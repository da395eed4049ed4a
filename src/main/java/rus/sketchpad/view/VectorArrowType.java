package rus.sketchpad.view;

/**
 * The shape of a vector's arrow head.
 */
public enum VectorArrowType {
    /**
     * Two head shapes; code that switches over this type must cover both.
     */
    PLAIN, ROUNDED
}
