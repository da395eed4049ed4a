/*
 * Keeps PropertyChangeListeners in a list and sends each event to them one by one; a listener
 * added twice gets each event twice, and removal drops only its first entry.
 */
package rus.sketchpad.helpers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * PropertyChangeListeners notified in the order they were added.
 */
public class ListenerSupport {

    private final List listeners;

    public ListenerSupport() {
        this(1);
    }

    public ListenerSupport(int initialCapacity) {
        listeners = new ArrayList(initialCapacity);
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    public void firePropertyChange(PropertyChangeEvent event) {
        // The loop runs over an array copy, so a listener that adds or removes listeners while
        // notified changes only later firings.
        for (Object listener : listeners.toArray()) {
            ((PropertyChangeListener) listener).propertyChange(event);
        }
    }
}
