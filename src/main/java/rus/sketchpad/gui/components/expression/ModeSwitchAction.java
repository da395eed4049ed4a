/*
 * Handles clicks on the two mode buttons by comparing the selected button with the panel's jsSet
 * flag. Switching to javascript prints the parsed expression tree as a script, or reloads the
 * editor's current script if the expression does not parse. Switching back asks for confirmation
 * when the script was edited and restores lastExpression.
 */
package rus.sketchpad.gui.components.expression;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import formula.javascript.ExpressionPrinter;
import rus.sketchpad.view.Dialogs;

class ModeSwitchAction extends AbstractAction {
    final ExpressionPanel panel;

    ModeSwitchAction(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            boolean basicMode = panel.btnBasicMode.isSelected();
            // Re-clicking the active mode changes nothing.
            if (basicMode != panel.jsSet)
                return;
            // Declining the confirmation reselects the advanced button, so the buttons again match
            // the javascript mode still in effect.
            if (basicMode && panel.jsSet && panel.jsChanged) {
                if (Dialogs.confirm(panel.txtExpression, ExpressionPanel.rbundle.getString("overwrite-script")) != JOptionPane.YES_OPTION) {
                    panel.btnAdvancedMode.setSelected(true);
                    return;
                }
            }
            if (!basicMode) {
                if (panel.isExpressionParsed()) {
                    String script = ExpressionPrinter.print(panel.getRootNode());
                    panel.setJavaScript(script);
                } else {
                    // An unparsable expression cannot be converted, so the script already in the
                    // editor is loaded again.
                    panel.setJavaScript(panel.jsEditor.getScript());
                }
            } else {
                // The expression saved on entering javascript mode is restored; edits made to the
                // script are dropped.
                panel.setExpression(panel.lastExpression);
            }
            panel.updateActiveTab();
        } catch (Exception ex) {
            // Failures from printing or switching are rethrown unchecked.
            throw new RuntimeException(ex);
        }
    }
}
