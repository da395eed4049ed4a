package rus.sketchpad.gui.components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A panel headed by a check box: the panel's other components are enabled while the box is
 * checked. Enabling the panel sets its content, never its box.
 */
public class CheckedPanel extends JPanel {
    private final JCheckBox checkbox = new JCheckBox();

    public CheckedPanel() {
        // Added first, so the box heads the panel in its flow layout.
        add(checkbox);
        checkbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only clicks update the content. setSelected fires no action event, so code that
                // checks the box must enable the content itself.
                setEnabled(checkbox.isSelected());
            }
        });
    }

    public JCheckBox getCheckbox() {
        return checkbox;
    }

    /** The text of the box. */
    public void setText(String text) {
        checkbox.setText(text);
    }

    /**
     * The panel's own enabled state is not changed. Only direct children are set, because a
     * container does not pass setEnabled on to its children.
     */
    public void setEnabled(boolean enabled) {
        Component[] children = getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] != checkbox) {
                children[i].setEnabled(enabled);
            }
        }
    }
}
