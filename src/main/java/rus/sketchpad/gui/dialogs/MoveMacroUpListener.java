package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Move Up button for macros.
 */
class MoveMacroUpListener implements ActionListener {
    final ExportSettingsDialog dialog;

    MoveMacroUpListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // Moves whichever macro is selected; the button holds no state.
        dialog.moveMacroUp();
    }
}
