package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter in the expression field: a formula is one line, so it only closes an open template.
 */
class InsertBreakAction extends AbstractAction {
    final ExpressionPanel panel;

    InsertBreakAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // Bound to Enter in place of a line break, which keeps the formula on one line.
        panel.templates.close();
    }
}
