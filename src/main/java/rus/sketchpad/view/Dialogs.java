package rus.sketchpad.view;

import java.awt.Component;

import javax.swing.JOptionPane;

import rus.sketchpad.global.SketchpadResources;

/**
 * Modal questions to the user.
 */
public final class Dialogs {
    private Dialogs() {}

    /**
     * @return JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION
     */
    public static int confirm(Component parent, String message) {
        // The title is read from the key confirm.title. Closing the window without answering gives
        // CLOSED_OPTION.
        return JOptionPane.showConfirmDialog(parent, message, SketchpadResources.getString("confirm.title"),
                JOptionPane.YES_NO_OPTION);
    }
}
