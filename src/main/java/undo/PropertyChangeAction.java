/*
 * Sets a value through a property path and keeps the old one, so undo and redo just set one or the
 * other again. Every set goes through one helper, which also invalidates the hierarchy when the
 * target is a canvas object.
 */
package undo;

import javax.swing.undo.AbstractUndoableEdit;

import properties.PropertyAccessor;
import rus.sketchpad.model.ICanvasObject;

/**
 * Sets a dotted bean property path ("style.bounds") at once; undo restores the old value.
 */
public class PropertyChangeAction extends AbstractUndoableEdit {
    private final Object target;
    private final String propertyPath;
    private final Object oldValue;
    private final Object newValue;

    public PropertyChangeAction(Object target, String propertyPath, Object value) {
        this.target = target;
        this.propertyPath = propertyPath;
        // The old value has to be read before set runs; in the other order both values would be
        // the new one.
        oldValue = PropertyAccessor.getProperty(target, propertyPath);
        newValue = value;
        set(value);
    }

    public void undo() {
        super.undo();
        set(oldValue);
    }

    public void redo() {
        super.redo();
        set(newValue);
    }

    private void set(Object value) {
        PropertyAccessor.setProperty(target, propertyPath, value);
        // Only a canvas object target is invalidated; any other target is only set.
        if (target instanceof ICanvasObject) {
            ((ICanvasObject) target).invalidateHierarchy();
        }
    }
}
