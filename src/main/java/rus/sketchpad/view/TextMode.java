package rus.sketchpad.view;

/**
 * How object text is rendered: with font metrics (BASIC, SIMPLE) or as HTML.
 */
public enum TextMode {
    /**
     * TextStyle saves this mode and reads SIMPLE back when the node is missing.
     */
    BASIC, SIMPLE, HTML
}
