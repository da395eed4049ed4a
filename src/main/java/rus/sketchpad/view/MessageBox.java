/*
 * Shows a given text in a modal error dialog with no parent, titled from the program's resources.
 */
package rus.sketchpad.view;

import javax.swing.JOptionPane;

import rus.sketchpad.global.SketchpadResources;

/**
 * Modal message boxes of the program.
 */
public final class MessageBox {
    private MessageBox() {}

    public static void showError(String message) {
        JOptionPane.showMessageDialog(null, message, SketchpadResources.getString("error.title"),
                JOptionPane.ERROR_MESSAGE);
    }
}
