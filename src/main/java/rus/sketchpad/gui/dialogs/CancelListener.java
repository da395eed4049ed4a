package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Cancel button: closes the dialog, nothing is applied.
 */
class CancelListener implements ActionListener {
    final ExportSettingsDialog dialog;

    CancelListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // This only hides the dialog and applies nothing; the code that showed it disposes it
        // afterwards.
        dialog.setVisible(false);
    }
}
