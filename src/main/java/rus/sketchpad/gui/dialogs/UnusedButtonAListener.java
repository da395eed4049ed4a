package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener of a button the export settings never show; it does nothing.
 */
class UnusedButtonAListener implements ActionListener {
    final ExportSettingsDialog dialog;

    UnusedButtonAListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // its button is never shown
    }
}
