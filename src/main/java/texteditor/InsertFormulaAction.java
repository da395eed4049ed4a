/*
 * Inserts a formula element at the selection, but only after the action command parses as a
 * formula; otherwise it beeps and logs the failure.
 */
package texteditor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import formula.FormulaAnalyzer;

public class InsertFormulaAction extends TextAction {
    /**
     * The action command is inserted verbatim as the formula attribute, so "a+b" gives <formula
     * formula="a+b">.
     */
    private final String format = "<formula formula=\"%1$s\">";
    private final FormulaAnalyzer analyzer = new FormulaAnalyzer();

    public InsertFormulaAction(String name) {
        super(name);
    }

    /**
     * The operation to perform when this action is triggered.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        JTextComponent component = getTextComponent(e);
        String cmd = e.getActionCommand();
        try {
            // reject formulas that can't be parsed
            analyzer.parse(cmd);
            component.replaceSelection(String.format(format, cmd));
        } catch (Throwable thr) {
            Toolkit.getDefaultToolkit().beep();
            FormattingEditorHelper.log.error("Can't parse formula:" + cmd, thr);
        }
    }

    /**
     * Enabled only when a focused component exists and is editable and enabled.
     */
    public boolean isEnabled() {
        JTextComponent component = getFocusedComponent();
        return
            component != null &&
            component.isEditable() &&
            component.isEnabled();
    }
}
