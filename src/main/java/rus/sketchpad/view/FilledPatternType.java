package rus.sketchpad.view;

/**
 * The fill pattern of a filled shape.
 */
public enum FilledPatternType {
    /**
     * SOLID is the only constant, so every filled shape takes it.
     */
    SOLID
}
