package presentation;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.springframework.beans.BeansException;

import properties.PropertyAccessor;
import undo.PropertyChangeAction;
import undo.UndoManager2;
import values.ValueModel;

/**
 * A bean seen through the value models of its property paths ("style.color", "target.glue.vector").
 * A path through a missing object, or to a property the object lacks, reads as null. A value
 * written is an edit of the transaction, so that the changes of a dialog make one undo step; a value
 * equal to the present one writes nothing. The listener hears of each change.
 */
public class PresentationModel {
    private final Object bean;
    private final UndoManager2 transaction;
    private final ChangeListener listener;

    public PresentationModel(Object bean, UndoManager2 transaction, ChangeListener listener) {
        this.bean = bean;
        this.transaction = transaction;
        this.listener = listener;
    }

    public Object getBean() {
        return bean;
    }

    public ValueModel getValueModel(final String path) {
        return new ValueModel() {
            public Object getValue() {
                return read(path);
            }

            public void setValue(Object value) {
                write(path, value);
            }
        };
    }

    private Object read(String path) {
        try {
            return PropertyAccessor.getProperty(bean, path);
        } catch (BeansException e) {
            return null;
        }
    }

    private void write(String path, Object value) {
        if (same(read(path), value)) {
            return;
        }
        transaction.add(new PropertyChangeAction(bean, path, value));
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /** Numbers are the same by value, whatever their class (a spinner's Integer for a double). */
    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }
}
