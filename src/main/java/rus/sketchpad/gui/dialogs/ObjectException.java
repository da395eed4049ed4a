package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' OK button: the chosen layout and macros go to the workbook, and the dialog closes.
 */
class ObjectException implements ActionListener {
    final ExportSettingsDialog dialog;

    ObjectException(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.applyChanges();
        dialog.setVisible(false);
    }
}
