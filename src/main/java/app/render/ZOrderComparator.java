package app.render;

import java.util.Comparator;

import rus.sketchpad.model.ICanvasObject;

/**
 * Orders canvas objects by z-order, lowest (painted first) first.
 */
public class ZOrderComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        // Integer.compare avoids the overflow a subtraction could give with extreme z-orders.
        return Integer.compare(((ICanvasObject) o1).getZOrder(), ((ICanvasObject) o2).getZOrder());
    }
}
