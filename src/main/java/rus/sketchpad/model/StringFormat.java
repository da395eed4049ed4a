package rus.sketchpad.model;

/**
 * How a canvas object prints itself in toString(StringFormat).
 */
public enum StringFormat {
    STRICT_PLAIN, PLAIN, HTML
}
