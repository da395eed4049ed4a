/*
 * Inserts the action command, expected to be a symbol, wrapped in a font element whose face is the
 * default antiqua font name, replacing any selection.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

import rus.sketchpad.gui.components.ComponentConstants;

/**
 * <code>InsertSymbolAction</code> - the class for inserting unicode symbols from
 * symbol table   
 */
public class InsertSymbolAction extends TextAction {
    /**
     * Creates a new InsertSymbolAction object.
     */
    public InsertSymbolAction() {
        super("insert-symbol");
    }
    
    
    /**
     * @see TextAction#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        String format = "<font face=\"%1$s\">%2$s</font>";
        JTextComponent component = getTextComponent(e);
        component.replaceSelection(String.format(format,ComponentConstants.defaultAntiquaName(),actionCommand));
    }

    /**
     * Always enabled, unlike the other insert actions, which check that the focused component is
     * editable.
     */
    public boolean isEnabled() {
        return true;
    }
    
}
