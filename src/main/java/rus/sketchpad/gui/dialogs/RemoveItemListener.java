package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Remove button: the selected command or group leaves the layout.
 */
class RemoveItemListener implements ActionListener {
    final ExportSettingsDialog dialog;

    RemoveItemListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // The dialog works out whether a command or a group is selected.
        dialog.removeSelectedNode();
    }
}
