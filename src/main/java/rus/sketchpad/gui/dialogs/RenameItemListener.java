/*
 * Sends each click of the Rename Group button to renameSelectedGroup on the export settings dialog
 * given at construction, and keeps no state of its own.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Rename Group button.
 */
class RenameItemListener implements ActionListener {
    final ExportSettingsDialog dialog;

    RenameItemListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.renameSelectedGroup();
    }
}
