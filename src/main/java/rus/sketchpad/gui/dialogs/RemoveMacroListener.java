/*
 * Sends each click of the macros' Remove button to removeSelectedMacro on the export settings
 * dialog it was made with.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Remove button for macros.
 */
class RemoveMacroListener implements ActionListener {
    final ExportSettingsDialog dialog;

    RemoveMacroListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.removeSelectedMacro();
    }
}
