package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Add button: the command or group chosen on the left goes into the selected group.
 */
class AddItemListener implements ActionListener {
    final ExportSettingsDialog dialog;

    AddItemListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // What is added and where it goes come from the dialog's own selection.
        dialog.addSelectedCommand();
    }
}
