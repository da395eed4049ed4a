package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import rus.sketchpad.gui.SwixmlBinder;

/**
 * The export settings' Help button: the help topic of the dialog's form.
 */
class HelpListener implements ActionListener {
    /**
     * The dialog whose content pane gives the help topic.
     */
    final ExportSettingsDialog dialog;

    HelpListener(ExportSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        // The topic comes from the content pane, so the dialog's form root must be a JComponent.
        dialog.application.getHelpBroker().openHelp(SwixmlBinder.getHelpTarget((JComponent) dialog.getContentPane()));
    }
}
