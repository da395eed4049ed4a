package rus.sketchpad.gui.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the export settings' switch between the commands and the macros tab; nothing in
 * the dialog depends on the tab shown, so it does nothing.
 */
class TabChangeListener implements ChangeListener {
    final ExportSettingsDialog dialog;

    TabChangeListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nothing in the dialog depends on which tab is shown.
     */
    public void stateChanged(ChangeEvent e) {
    }
}
