package rus.sketchpad.gui.components.editors.richeditor;

import javax.swing.JTextPane;

/**
 * The rich text editor; here only the plain text pane that ExpressionPanel uses as its term
 * editor (the next stage makes it the in-place editor of text boxes).
 */
public class RichEditor extends JTextPane {
    public RichEditor() {
    }
}
