/*
 * Forwards a JFileChooser's approve and cancel action commands to the export dialog: approving
 * runs its export, cancelling hides the dialog, and any other command is ignored.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ExportAsAppletActionListener implements ActionListener {
    final ExportAsAppletDialog dialog;

    ExportAsAppletActionListener(ExportAsAppletDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
            dialog.export();
        }
        else if (evt.getActionCommand().equals(JFileChooser.CANCEL_SELECTION)) {
            dialog.setVisible(false);
        }
    }

}
