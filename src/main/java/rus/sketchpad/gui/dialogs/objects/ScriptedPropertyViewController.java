package rus.sketchpad.gui.dialogs.objects;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.model.IPropertyExpression;

/**
 * The page of a scripted property of the object (the page's bean is the property's expression,
 * its title the property's name): the property is given a value, or the script that computes it.
 */
public class ScriptedPropertyViewController extends BaseExpressionViewController {

    public ScriptedPropertyViewController(JComponent view) {
        super(view);
        // The page's bean is the expression, not the object.
        String property = ((IPropertyExpression) model.getBean()).getPropertyName();
        // Sets the tab's title, because addPage names the tab after this view.
        view.setName(property);
        JSpinner spinner = (JSpinner) engine.getComponent("$value");
        // Unbounded, step 1.0, holding doubles whatever the property's number type is.
        spinner.setModel(new SpinnerNumberModel(0.0, null, null, 1.0));
        // The spinner edits the object's property through the root model.
        SwixmlBinder.bind(getRootModel(), "target." + property, spinner);
        // The form must have "$value", "$script", "$byValue" and "$byScript".
        bindExpressionField(getRootModel(), property, "$value", "$script", "$byValue", "$byScript");
    }
}
