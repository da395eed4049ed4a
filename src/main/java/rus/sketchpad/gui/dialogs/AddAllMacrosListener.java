/*
 * Each click of the macros' Add All button goes to the dialog's refreshMacros. The listener keeps
 * only the dialog it acts on.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Add All button for macros.
 */
class AddAllMacrosListener implements ActionListener {
    final ExportSettingsDialog dialog;

    AddAllMacrosListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.refreshMacros();
    }
}
