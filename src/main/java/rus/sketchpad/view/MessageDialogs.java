package rus.sketchpad.view;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The messages the program's dialogs show their user; each waits until it is closed.
 */
public final class MessageDialogs {
    private MessageDialogs() {}

    public static void showMessage(Component parent, String message) {
        // The dialog uses JOptionPane's default title and information icon.
        JOptionPane.showMessageDialog(parent, message);
    }
}
