/*
 * A formula text pane over an ExpressionDocument. Its tooltip shows the message of the document's
 * last parse error. Unless free mode is on, its paste filters the clipboard text down to
 * calculator characters before inserting it.
 */
package editor;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.ToolTipManager;

import rus.sketchpad.gui.components.ComponentConstants;

/**
 * The field a formula is typed in. Its tooltip tells why the formula does not parse. Outside free
 * mode only calculator characters can be pasted into it.
 */
public class ExpressionEditor extends JTextPane {
    /**
     * Digits, separators, parentheses, arithmetic operators and space. Any other pasted character
     * is dropped, so pasting "sin(x)" inserts "()".
     */
    private static final String CALCULATOR_CHARACTERS = "0123456789,.;()+-*/%^ ";

    private boolean freeMode = false;

    public ExpressionEditor() {
        super(new ExpressionDocument());
        setFont(ComponentConstants.defaultAntiqua(Font.PLAIN, 20.0F));
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public AeDocument getAEDocument() {
        return (AeDocument) getDocument();
    }

    public boolean isFreeMode() {
        return freeMode;
    }

    public void setFreeMode(boolean freeMode) {
        this.freeMode = freeMode;
    }

    public String getToolTipText(MouseEvent event) {
        Throwable error = getAEDocument().getLastError();
        // A null text shows no tooltip while the formula parses.
        return error == null ? null : error.getMessage();
    }

    public void paste() {
        if (freeMode) {
            super.paste();
            return;
        }
        try {
            String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            StringBuilder allowed = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                if (CALCULATOR_CHARACTERS.indexOf(text.charAt(i)) >= 0) {
                    allowed.append(text.charAt(i));
                }
            }
            // Replaces the selection, or inserts at the caret, with only the kept characters; if
            // none are kept, the selection is just deleted.
            replaceSelection(allowed.toString());
        } catch (Exception e) {
            // A clipboard that holds no text, or cannot be read, gives a beep instead of a paste.
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
