package rus.sketchpad.helpers;

import javax.swing.event.ChangeEvent;

/**
 * ChangeListeners told of a change of their source.
 */
public class ChangeListeners extends ChangeListenerList {

    public ChangeListeners() {
        // Room for two listeners before the list grows.
        super(2);
    }

    public void fireChanged(Object source) {
        // A fresh event on each call, with the given object as its source.
        fireStateChanged(new ChangeEvent(source));
    }
}
