/*
 * Replaces the selection with an empty object-ref element whose ref-id is the action command,
 * enabled only in editable, enabled components.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class InsertObjectRefAction extends TextAction {

    private final String format = "<object-ref ref-id=\"%1$s\"></object-ref>";

    public InsertObjectRefAction(String name) {
        super(name);
    }

    /**
     * The operation to perform when this action is triggered.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        JTextComponent component = getTextComponent(e);
        // For example, command 42 gives <object-ref ref-id="42"></object-ref>.
        component.replaceSelection(String.format(format, e.getActionCommand()));
    }

    public boolean isEnabled() {
        JTextComponent component = getFocusedComponent();
        return
            component != null &&
            component.isEditable() &&
            component.isEnabled();
    }
}
