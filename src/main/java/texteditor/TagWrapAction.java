/*
 * Wraps the current selection in an opening and closing tag, or inserts an empty tag pair at the
 * caret when nothing is selected. The tag name and optional attribute text are fixed per instance,
 * and subclasses pass their own attributes to wrap. After the edit the caret is moved and focus is
 * returned to an editable, enabled component.
 */
package texteditor;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.TextAction;

public class TagWrapAction extends TextAction {

    protected final String tag;
    /**
     * Raw attribute text placed after the tag name, or null for a bare tag; for example,
     * align='center' gives <p align='center'>.
     */
    protected final String attributes;

    public TagWrapAction(String name, String tag) {
        super(name);
        this.tag = tag;
        attributes = null;
    }

    public TagWrapAction(String name, String tag, String attributes) {
        super(name);
        this.tag = tag;
        this.attributes = attributes;
    }

    public void actionPerformed(ActionEvent evt) {
        wrap(evt, tag, attributes);
    }

    protected void wrap(ActionEvent evt, String tag, String attributes) {
        try {
            JTextComponent component = getTextComponent(evt);
            Document doc = component.getDocument();
            String selectedText = component.getSelectedText();
            if (selectedText == null) {
                // For example, with the caret at 7 and tag b, "<b></b>" goes in at 7 and the caret
                // moves to 7 + 3 = 10.
                int start = component.getCaretPosition();
                String openingTag = attributes == null ? "<" + tag + ">" : "<" + tag + " " + attributes + ">";
                if(attributes == null) {
                    doc.insertString(start, "<" + tag + "></" + tag + ">", null);
                } else {
                    doc.insertString(start, "<" + tag + " " + attributes + "></" + tag + ">", null);
                }
                // place the caret between the opening and closing tag
                component.setCaretPosition(start + openingTag.length());
            } else {
                int start = component.getSelectionStart();
                int end = component.getSelectionEnd();
                // A Position follows document edits, so the end offset stays correct after the
                // opening tag shifts the text to its right.
                Position pEnd = doc.createPosition(end);
                if(attributes == null) {
                    doc.insertString(start, "<" + tag + ">", null);
                } else {
                    doc.insertString(start, "<" + tag + " " + attributes + ">", null);
                }
                // For example, selecting 5..10 with tag b inserts "<b>" at 5, which moves the
                // tracked end to 13, where "</b>" is inserted.
                doc.insertString(pEnd.getOffset(), "</" + tag + ">", null);
                // The caret goes to the tracked end position's offset after both inserts.
                component.setCaretPosition(pEnd.getOffset());
            }
            if (component.isEditable() && component.isEnabled()) {
                component.requestFocusInWindow();
            }
        } catch (BadLocationException e) {
            FormattingEditorHelper.log.error("If you can see this and your editor fails," +
                    " blame Kim for this fault.", e);
        }
    }

}
