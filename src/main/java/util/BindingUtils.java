package util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import properties.PropertyAccessor;
import values.ValueModel;

/**
 * Binds a bean property of a component to a value model: the component shows the value, and each
 * change of the property is written to the model.
 */
public class BindingUtils {

    private BindingUtils() {
    }

    public static void bind(final ValueModel model, JComponent component, String property) {
        // The component first takes the model's value. After that, changes flow only from the
        // component to the model, never back.
        PropertyAccessor.setProperty(component, property, model.getValue());
        component.addPropertyChangeListener(property, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                model.setValue(e.getNewValue());
            }
        });
    }

    /** The field's value is the model's. */
    public static void bind(JFormattedTextField field, ValueModel model) {
        bind(model, field, "value");
    }
}
