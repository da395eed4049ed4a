package rus.sketchpad.gui.components;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * A field of a Double, 0 at first; its value is taken as soon as the text is a number, and its
 * change listeners hear of each new value.
 */
public class NumberField extends JFormattedTextField {

    public NumberField() {
        NumberFormatter formatter = new NumberFormatter();
        formatter.setValueClass(Double.class);
        // Commits on every valid edit, so the value and the listeners change while the user types,
        // not only on Enter or focus loss.
        formatter.setCommitsOnValidEdit(true);
        setFormatterFactory(new DefaultFormatterFactory(formatter));
        // Starts at 0, so the value is never null at first.
        setValue(Double.valueOf(0));
        setColumns(8);
    }

    public void addChangeListener(final ChangeListener listener) {
        // A property change fires only when the old and new values differ. Typing the same number
        // again tells no listener.
        addPropertyChangeListener("value", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                listener.stateChanged(new ChangeEvent(NumberField.this));
            }
        });
    }
}
