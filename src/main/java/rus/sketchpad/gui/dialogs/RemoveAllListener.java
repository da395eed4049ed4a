package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Remove All button: the menu bar and every tool bar are emptied.
 */
class RemoveAllListener implements ActionListener {
    final ExportSettingsDialog dialog;

    RemoveAllListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // False empties the layout; the default menu bar and tool bars are not restored.
        dialog.resetToolbarNodes(false);
    }
}
