/*
 * Wraps text in a font element whose color attribute is the action command, enabled only for an
 * editable, enabled focused component.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

public class ForegroundColorAction extends TagWrapAction {

    public ForegroundColorAction(String name) {
        super(name, "font");
    }

    public void actionPerformed(ActionEvent evt) {
        String actionCommand = evt.getActionCommand();
        wrap(evt, tag, "color='" + actionCommand + "'");
    }

    public boolean isEnabled() {
        JTextComponent component = getFocusedComponent();
        return
            component != null &&
            component.isEditable() &&
            component.isEnabled();
    }
}
