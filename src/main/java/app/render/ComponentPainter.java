package app.render;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * Paints live Swing components into the canvas graphics. Unlike its base, it leaves a painted
 * component at the bounds it was painted at, so the component keeps its size and place for hit
 * tests and for the mouse events passed on to it.
 */
public class ComponentPainter extends CellRendererPane {

    /** Paints the component at (x, y), w by h, in the container's pixels. */
    public void paintComponentAt(Graphics2D g, JComponent component, Container container, int x, int y, int w,
            int h, boolean shouldValidate) {
        // The pane joins the container only once, so the painted components sit in its hierarchy
        // and can get events.
        if (getParent() != container) {
            container.add(this);
        }
        // Added only once; a component already in the pane is left in place.
        if (component.getParent() != this) {
            add(component);
        }
        component.setBounds(x, y, w, h);
        // painted straight into the canvas graphics, not through a buffer of its own
        component.setDoubleBuffered(false);
        if (shouldValidate) {
            component.validate();
        }
        // A copy clipped and translated to (x, y), so the component paints from its own origin.
        Graphics cg = g.create(x, y, w, h);
        try {
            component.paint(cg);
        } finally {
            // Disposed even if painting throws, as each call makes a new copy.
            cg.dispose();
        }
    }
}
