package adapters;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import rus.sketchpad.view.styles.ComponentStyle;

/**
 * The look of an inline editor: the font, colour and margins of the component's style.
 */
public class StyleAdapter {
    private final ComponentStyle style;

    public StyleAdapter(ComponentStyle style) {
        this.style = style;
    }

    /**
     * Each getter reads the style afresh, so a style change shows at the next call.
     */
    public Font getFont() {
        return style.getFont();
    }

    public Color getForeground() {
        return style.getColor();
    }

    public Insets getMargin() {
        return style.getMargin();
    }
}
