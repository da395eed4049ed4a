/*
 * Each click of the commands' Move Down button goes to the dialog's moveSelectedDown. The listener
 * keeps only the dialog it acts on.
 */
package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Move Down button for commands.
 */
class MoveDownListener implements ActionListener {
    final ExportSettingsDialog dialog;

    MoveDownListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.moveSelectedDown();
    }
}
