/*
 * Text action that turns the selected text into HTML for math variables, setting each run of
 * letters in italics and the digits that follow it as a subscript.
 */
package texteditor;

import java.awt.event.ActionEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class BeautifyAction extends TextAction {

    /**
     * Pattern to catch variable indexes like x1, y1,  and so on.
     *         
     */
    private static final Pattern INDEXES = Pattern.compile(
        "(\\p{L}+)(\\d*)"      /* math var, like x1      */
    );        

    public BeautifyAction(String name) {
        super(name);
    }

    /**
     * The operation to perform when this action is triggered.
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        try {
            JTextComponent component = getTextComponent(e);
            AbstractDocument doc = (AbstractDocument) component.getDocument();
            String selected = component.getSelectedText();
            // With no selection the document is left unchanged, but focus is still requested
            // below.
            if(selected != null) {
                int selStart = component.getSelectionStart();
                int selEnd = component.getSelectionEnd();
                String formatted = formatSelection(selected);
                doc.replace(selStart, selEnd - selStart, formatted , null);
                // The caret lands just after the inserted markup, measured from the old selection
                // start.
                component.setCaretPosition(selStart + formatted.length());
            }
            if (component.isEditable() && component.isEnabled()) {
                component.requestFocusInWindow();
            }
        } catch (BadLocationException ex) {
            FormattingEditorHelper.log.error("If you can see this and your editor fails," +
                    " blame Kim for this fault.", ex);
        }
    }

    /**
     * Each match is rewritten in place, and unmatched text is kept as is. For example, "x1+y"
     * becomes "<i>x</i><sub>1</sub>+<i>y</i><sub></sub>", so a letter run without digits still
     * gets an empty sub element.
     */
    private String formatSelection(String src) {
        StringBuffer bf = new StringBuffer();
        Matcher m = INDEXES.matcher(src);
        while(m.find()) {
            m.appendReplacement(bf, "<i>" + m.group(1) + "</i>" + "<sub>" + m.group(2) + "</sub>");
        }
        m.appendTail(bf);

        return bf.toString();
    }

    /**
     * Enabled only when the focused component has a non-empty selection.
     */
    public boolean isEnabled() {
        JTextComponent component = getFocusedComponent();
        return
            component != null &&
            component.getSelectionStart() != component.getSelectionEnd();
    }

}
