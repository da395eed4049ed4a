package rus.sketchpad.gui.components.expression;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Hands the focus the panel gets on to its active editor.
 */
class ComponentFocusListener extends FocusAdapter {
    final ExpressionPanel panel;

    ComponentFocusListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        // Only one editor is active: the script editor in script mode, else the expression field.
        if (panel.isJsSet()) {
            panel.jsEditor.requestFocusInWindow();
        } else {
            panel.txtExpression.requestFocusInWindow();
        }
    }
}
