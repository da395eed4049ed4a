/*
 * Shows a throwable's message in a modal error dialog titled from the resources.
 */
package rus.sketchpad.view;

import javax.swing.JOptionPane;

import rus.sketchpad.global.SketchpadResources;

/**
 * Shows the user an error of a script.
 */
public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(Throwable error) {
        // String.valueOf shows an error with no message as the text null.
        JOptionPane.showMessageDialog(null, String.valueOf(error.getMessage()),
                SketchpadResources.getString("error.title"), JOptionPane.ERROR_MESSAGE);
    }
}
