package rus.sketchpad.gui.components;

import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import texteditor.BeautifyAction;

/**
 * Gives a text editor the beautify key, Ctrl+Shift+B: the selected letters in italics, their
 * digits as subscripts.
 */
public class EditorBeautifier {
    private static final String KEY = "beautify";

    private EditorBeautifier() {
    }

    public static void installBeautifier(JTextComponent editor) {
        // The input map is the one used while this editor has the focus, so the key only works
        // when the editor has the focus.
        editor.getInputMap().put(KeyStroke.getKeyStroke("ctrl shift B"), KEY);
        // The stroke's binding and the action are joined by this one key, so both maps must use
        // the same string.
        editor.getActionMap().put(KEY, new BeautifyAction(KEY));
    }
}
