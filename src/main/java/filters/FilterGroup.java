package filters;

import java.util.Iterator;
import java.util.List;

import rus.sketchpad.model.ICanvasObject;

/**
 * Accepts an object when any filter of the list accepts it; the list is read at each test.
 */
public class FilterGroup implements ObjectFilter {
    /**
     * The list is not copied, so later changes to it affect later tests; every element must be an
     * ObjectFilter.
     */
    private final List filters;

    public FilterGroup(List filters) {
        this.filters = filters;
    }

    /**
     * An empty list accepts nothing.
     */
    public boolean evaluate(ICanvasObject object) {
        for (Iterator i = filters.iterator(); i.hasNext();) {
            if (((ObjectFilter) i.next()).evaluate(object)) {
                return true;
            }
        }
        return false;
    }
}
