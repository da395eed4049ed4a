/*
 * Keeps a sheet's selected objects in an ArrayList in the order they were added, skipping any
 * already present, and notifies the ChangeListeners only when a call really changes the contents.
 * Every notification passes the same ChangeEvent instance, whose source is this selection.
 */
package rus.sketchpad.global;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.helpers.ChangeListenerList;
import rus.sketchpad.model.ICanvasObject;

/**
 * The selection of a sheet: each object once, in the order selected.
 */
public class Selection implements ISelection {
    private final List objects = new ArrayList();
    private final ChangeListenerList listeners = new ChangeListenerList(3);
    private final ChangeEvent event = new ChangeEvent(this);

    /** A read-only view that follows later changes. */
    public List list() {
        return Collections.unmodifiableList(objects);
    }

    public boolean empty() {
        return objects.isEmpty();
    }

    public boolean contains(Object object) {
        return objects.contains(object);
    }

    public void add(ICanvasObject object) {
        // Goes through the collection path, so adding an object that is already selected fires no
        // event.
        add(Collections.singletonList(object));
    }

    public void add(Collection added) {
        boolean changed = false;
        for (Iterator i = added.iterator(); i.hasNext();) {
            Object o = i.next();
            // The check runs against the growing list, so duplicates inside added are also taken
            // once: adding [a, b, a] to [b] gives [b, a] and a single event.
            if (!objects.contains(o)) {
                objects.add(o);
                changed = true;
            }
        }
        if (changed) {
            listeners.fireStateChanged(event);
        }
    }

    public void remove(ICanvasObject object) {
        if (objects.remove(object)) {
            listeners.fireStateChanged(event);
        }
    }

    public void replaceWith(ICanvasObject object) {
        // Nothing fires when the object is already the only selection; this test compares by
        // identity, while contains and remove use equals.
        if (objects.size() != 1 || objects.get(0) != object) {
            objects.clear();
            objects.add(object);
            listeners.fireStateChanged(event);
        }
    }

    public void clear() {
        if (!objects.isEmpty()) {
            objects.clear();
            listeners.fireStateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
