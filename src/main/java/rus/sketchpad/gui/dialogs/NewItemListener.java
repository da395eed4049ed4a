/*
 * Hands each click of the New Group button to the export settings dialog's createGroup, and keeps
 * no state of its own.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' New Group button.
 */
class NewItemListener implements ActionListener {
    final ExportSettingsDialog dialog;

    NewItemListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.createGroup();
    }
}
