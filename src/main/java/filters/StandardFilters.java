/*
 * Holds two shared constant filters that ignore their argument, so any object, even null, gets the
 * same answer.
 */
package filters;

import rus.sketchpad.model.ICanvasObject;

/**
 * Filters that need no state.
 */
public class StandardFilters {
    public static final ObjectFilter ACCEPT_ALL = new ObjectFilter() {
        public boolean evaluate(ICanvasObject object) {
            return true;
        }
    };

    public static final ObjectFilter ACCEPT_NONE = new ObjectFilter() {
        public boolean evaluate(ICanvasObject object) {
            return false;
        }
    };
}
