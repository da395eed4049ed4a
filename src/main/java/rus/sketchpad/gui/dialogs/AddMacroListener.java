package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The export settings' Add button for macros: the chosen macro, or every macro of the chosen group, is exported; the first tool bar gets the macro group.
 */
class AddMacroListener implements ActionListener {
    final ExportSettingsDialog dialog;

    AddMacroListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // with nothing chosen there is nothing to add
        if (dialog.treeAllMacroses.getSelectionPath() != null) {
            // The macro group is made sure of first, so the macros added next have a group to go
            // into.
            dialog.ensureMacroGroup();
            dialog.addSelectedMacros();
        }
    }
}
