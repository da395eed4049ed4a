package rus.sketchpad.view;

/**
 * The shape of a point marker.
 */
public enum PointType {
    SQUARE, CIRCLE;

    public String getName() {
        // This is the constant's own name, such as SQUARE, not a translated text.
        return name();
    }
}
