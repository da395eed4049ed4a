package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Move Up button for commands.
 */
class MoveUpListener implements ActionListener {
    final ExportSettingsDialog dialog;

    MoveUpListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // Moves whichever command is selected; the button holds no state.
        dialog.moveSelectedUp();
    }
}
