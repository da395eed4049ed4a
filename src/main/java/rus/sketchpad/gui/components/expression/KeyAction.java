package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A key of the calculator: types its text into the expression, or into the open template.
 */
class KeyAction extends AbstractAction {
    final ExpressionPanel panel;
    final String text;

    KeyAction(ExpressionPanel panel, String text) {
        // The key's label and the text it types are the same string.
        this(panel, text, text);
    }

    KeyAction(ExpressionPanel panel, String name, String text) {
        super(name);
        this.panel = panel;
        this.text = text;
    }

    public void actionPerformed(ActionEvent e) {
        // With no open template the text replaces the field's selection; otherwise the open
        // template receives it.
        if (panel.templates.empty()) {
            ExpressionPanel.replaceSelection(panel.txtExpression, text);
        } else {
            panel.templates.dispatchString(text);
        }
    }
}
