/*
 * Controller for circle forms that enables the smart-extent field, its caption and the
 * "beautifulSmart" option only while the "smart" checkbox is ticked. The handler runs once at
 * construction to set the initial state, then again on each click of the checkbox.
 */
package rus.sketchpad.gui.dialogs.objects;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Кастомизация представления, специально для круга.
 * 
 */
public class CircleViewController extends NewBaseObjectViewController implements ActionListener {
    private final JCheckBox chkSmart = (JCheckBox) engine.getComponent("smart");
    private final JCheckBox chkBeatifulSmart = (JCheckBox) engine.getComponent("beautifulSmart");
    
    public CircleViewController(JComponent view) {
        super(view);

        if (chkSmart != null) {
            chkSmart.addActionListener(this);
        }

        // The handler ignores its event, so passing null is enough to apply the initial state.
        actionPerformed(null);
    }
    
    /**
     * Обновляет доступность компонентов.
     */
    public void actionPerformed(ActionEvent e) {
        // All three components follow the same condition as the "smart" checkbox.
        setEnabled("smartExtent", chkSmart.isSelected());
        setEnabled("beautifulSmart", chkSmart.isSelected());
        setEnabled("$smartExtentLabel", chkSmart.isSelected());
    }
}
