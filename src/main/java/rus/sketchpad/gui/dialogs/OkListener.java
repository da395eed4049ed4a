package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' OK button: the chosen layout and macros go to the workbook, and the dialog closes.
 */
class OkListener implements ActionListener {
    final ExportSettingsDialog dialog;

    OkListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // Applies first, then hides. The dialog is hidden, not disposed.
        dialog.applyChanges();
        dialog.setVisible(false);
    }
}
