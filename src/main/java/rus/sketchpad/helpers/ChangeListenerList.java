package rus.sketchpad.helpers;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ChangeListeners notified in the order they were added.
 */
public class ChangeListenerList {

    private final List listeners;

    public ChangeListenerList(int initialCapacity) {
        listeners = new ArrayList(initialCapacity);
    }

    public void add(ChangeListener listener) {
        // Duplicates are kept: a listener added twice is told twice, and remove drops only its
        // first occurrence.
        listeners.add(listener);
    }

    public void remove(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners added during a firing are not told of that event.
     */
    public void fireStateChanged(ChangeEvent event) {
        // a copy, so listeners may remove themselves while notified
        for (Object listener : listeners.toArray()) {
            ((ChangeListener) listener).stateChanged(event);
        }
    }
}
