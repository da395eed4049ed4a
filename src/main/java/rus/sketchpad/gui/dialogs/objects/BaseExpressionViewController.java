/*
 * Lets expression dialogs edit one expression either as a plain value in a spinner or as a script
 * in a script field, switched by two radio buttons. bindExpressionField looks up the expression's
 * value model and puts the two buttons in one group. It then attaches a listener shared by both
 * buttons that enables one editor, disables the other, and saves or restores the script text. Only
 * after that does it select the starting button and bind the script field to the value.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import presentation.PresentationModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.expression.ScriptField;

import util.BindingUtils;

/**
 * Общий контроллер для диалогов с полем выражения.
 * 
 */
public class BaseExpressionViewController extends ViewController {

    private static final Log log = LogFactory
            .getLog(BaseExpressionViewController.class);

    /**
     * Создает форму объекта по представлению форму и связывает с моделью.
     * 
     * @param view
     *            корневой компонент формы.
     */
    public BaseExpressionViewController(JComponent view) {
        super(view);
    }

    /**
     * Обеспечивает обработку редактора выражения.
     * 
     */
    protected void bindExpressionField(PresentationModel valueModel,
            String expressionName, String spinnerName, String fieldName,
            String radioButton1Name, String radioButton2Name) {

        // The model path is built by inserting the name, so the name "x" gives
        // "target.expressions.expression(x)".
        final ValueModel value = valueModel
            .getValueModel("target.expressions.expression("
                + expressionName + ")");

        final JSpinner spinner = (JSpinner) engine.getComponent(spinnerName);

        final ScriptField scriptField = (ScriptField) engine
                .getComponent(fieldName);
        final JRadioButton valueButton = (JRadioButton) engine
                .getComponent(radioButton1Name);
        final JRadioButton scriptButton = (JRadioButton) engine
                .getComponent(radioButton2Name);

        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(valueButton);
        buttonGroup.add(scriptButton);

        // Shared by both buttons; it acts only when one of them becomes selected, and the branch is
        // chosen by which button that is.
        final ItemListener listener = new ItemListener() {
            private String lastScript = null;

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }
                if (valueButton.isSelected()) {
                    scriptField.setEnabled(false);
                    spinner.setEnabled(true);

                    // The current script is saved before the value is cleared, so that switching
                    // back to script mode can restore it. lastScript belongs to this listener, so
                    // it persists across toggles within one bindExpressionField call only.
                    lastScript = (String) value.getValue();
                    value.setValue("");
                } else {
                    scriptField.setEnabled(true);
                    spinner.setEnabled(false);

                    // If value mode was never entered, nothing was saved and the value is left as
                    // it is.
                    if (lastScript != null) {
                        value.setValue(lastScript);
                    }
                }
            }
        };

        valueButton.addItemListener(listener);
        scriptButton.addItemListener(listener);

        // The listener is already registered, so this selection fires it and sets the enabled
        // states. A null value picks value mode, which makes the listener write "" into the value.
        if (value.getValue() != null) {
            scriptButton.setSelected(true);
        } else {
            valueButton.setSelected(true);
        }

        // The script field is bound last, so it starts from whatever the initial selection left in
        // the value.
        BindingUtils.bind(value, scriptField, "scriptSource");
    }

}
