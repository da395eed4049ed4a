/*
 * Wraps the selection, or an empty pair at the caret, in a font element whose face attribute is
 * the event's action command; for example, the command Serif yields face='Serif'.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.JTextComponent;

/**
 * Wraps text in a font tag whose face attribute is the action command.
 */
public class FontFamilyAction extends TagWrapAction {
    
    public FontFamilyAction(String name) {        
        super(name, "font");        
    }
    
    public void actionPerformed(ActionEvent evt) {        
       String actionCommand = evt.getActionCommand();       
       wrap(evt,tag,"face='"+actionCommand+"'");       
    }

    public boolean isEnabled() {        
        JTextComponent component = getFocusedComponent();        
        return
            component != null &&
            component.isEditable() &&
            component.isEnabled();
    }
}
