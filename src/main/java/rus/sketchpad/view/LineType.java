package rus.sketchpad.view;

/**
 * How a line is stroked.
 */
public enum LineType {
    /**
     * LineStyle saves this value and reads NORMAL back when the node is missing.
     */
    NORMAL, THICK, DASHED, DOTTED, DASHDOTTED
}
