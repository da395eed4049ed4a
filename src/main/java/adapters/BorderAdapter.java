package adapters;

import java.awt.Rectangle;

import rus.sketchpad.model.impl.decorative.components.ComponentBorder;

/**
 * Where an inline editor goes: over the component inside the border, as the border is now.
 */
public class BorderAdapter {
    private final ComponentBorder border;

    public BorderAdapter(ComponentBorder border) {
        this.border = border;
    }

    /** The component's rectangle, in canvas pixels. */
    public Rectangle getBounds() {
        // Read on each call, so it follows the border as it changes.
        return border.getInnerRectangle().getBounds();
    }
}
