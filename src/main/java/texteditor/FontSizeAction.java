/*
 * Wraps text in a font element whose size attribute is taken from the action command; for example,
 * command 4 gives size='4'.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

public class FontSizeAction extends TagWrapAction {

    public FontSizeAction(String name) {
        super(name, "font");
    }
    
    public void actionPerformed(ActionEvent evt) {        
       String actionCommand = evt.getActionCommand();       
       wrap(evt,tag,"size='"+actionCommand+"'");       
    }

    public boolean isEnabled() {        
        JTextComponent component = getFocusedComponent();        
        return
            component != null &&
            component.isEditable() &&
            component.isEnabled();
    }

}
