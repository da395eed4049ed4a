/*
 * Passes each click of the macros' Remove All button to the export settings dialog's
 * removeAllMacros; the listener only keeps the dialog to call.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Remove All button for macros.
 */
class RemoveAllMacrosListener implements ActionListener {
    final ExportSettingsDialog dialog;

    RemoveAllMacrosListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.removeAllMacros();
    }
}
