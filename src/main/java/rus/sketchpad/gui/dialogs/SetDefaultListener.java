package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Default Layout button: back to the program's own menu bar and tool bars.
 */
class SetDefaultListener implements ActionListener {
    final ExportSettingsDialog dialog;

    SetDefaultListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // Replaces the current layout with the program's own menu bar and tool bars.
        dialog.restoreDefaultToolbars();
    }
}
