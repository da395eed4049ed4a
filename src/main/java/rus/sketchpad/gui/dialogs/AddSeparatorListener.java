package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Separator button: a separator after the selected command.
 */
class AddSeparatorListener implements ActionListener {
    final ExportSettingsDialog dialog;

    AddSeparatorListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // Where the separator goes is read from the dialog's current selection.
        dialog.addSeparator();
    }
}
