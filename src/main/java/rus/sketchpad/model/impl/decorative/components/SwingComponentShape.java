package rus.sketchpad.model.impl.decorative.components;

import javax.swing.JComponent;

/**
 * The outline of a Swing component as it is now: its width and height, for its border.
 */
public class SwingComponentShape {
    private final JComponent component;

    public SwingComponentShape(JComponent component) {
        this.component = component;
    }

    /**
     * Read from the component on each call, so the size follows later layout; it is zero before
     * the component is laid out.
     */
    public int getWidth() {
        return component.getWidth();
    }

    public int getHeight() {
        return component.getHeight();
    }
}
