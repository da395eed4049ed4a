package app.render;

import rus.sketchpad.model.ICanvasObject;

/**
 * Z-order with the uid breaking ties, so equal layers keep one stacking order between paints.
 */
public class StableZOrderComparator extends ZOrderComparator {
    public int compare(Object o1, Object o2) {
        int c = super.compare(o1, o2);
        // Two objects compare equal only when both their z-order and uid are equal.
        return c != 0 ? c : ((ICanvasObject) o1).getUid().compareTo(((ICanvasObject) o2).getUid());
    }
}
