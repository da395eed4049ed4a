/*
 * Forwards each click of the macros' Move Down button to the export settings dialog's
 * moveMacroDown, and keeps no state of its own.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Move Down button for macros.
 */
class MoveMacroDownListener implements ActionListener {
    final ExportSettingsDialog dialog;

    MoveMacroDownListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.moveMacroDown();
    }
}
