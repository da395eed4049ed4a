package templates;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;

import editor.AeDocument;
import editor.ExpressionEditor;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.view.ErrorReport;

/**
 * Inserts a function template into the expression: the function's name and brackets, with the term
 * editor between them, where the arguments are typed (';' between two). The template closes when
 * the term editor is left or Enter is pressed in it, and its text then replaces the term editor in
 * the expression. The whole insertion is one undo step.
 */
public class TemplateController {
    private final ExpressionPanel panel;
    private final ExpressionEditor editor;
    private final RichEditor termEditor;
    /** Holds the term editor in the expression, as wide as its text. */
    private final JPanel slot = new JPanel(new BorderLayout()) {
        // The slot never grows wider than its text, even when the expression's layout has room to
        // stretch it.
        public Dimension getMaximumSize() {
            return getPreferredSize();
        }

        /** The text after the slot moves with its width, so the expression is painted again. */
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            editor.repaint();
        }
    };
    /** The place of the term editor in the expression; null while no template is open. */
    private Position termPosition;

    public TemplateController(ExpressionPanel panel, ExpressionEditor editor, RichEditor termEditor) {
        this.panel = panel;
        this.editor = editor;
        this.termEditor = termEditor;
        termEditor.setFont(editor.getFont());
        termEditor.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        slot.add(termEditor);
        // Enter in the term editor closes the template instead of inserting a line break.
        termEditor.getActionMap().put(DefaultEditorKit.insertBreakAction, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        termEditor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // A temporary loss of focus, as to a popup or another window, keeps the template
                // open.
                if (!e.isTemporary()) {
                    close();
                }
            }
        });
    }

    /** True while no template is open. */
    public boolean empty() {
        return termPosition == null;
    }

    /** Opens the template of the function in place of the selection. */
    public void open(TemplateNode function) {
        // An open template is written back first. Otherwise termPosition would be overwritten and
        // its slot left in the expression.
        close();
        if (!editor.isEditable()) {
            return;
        }
        // Undo stays locked until close() unlocks it, so the name, brackets and arguments undo
        // together. The return above comes before the lock, so no lock is left without its unlock.
        panel.lockUndo();
        int start = editor.getSelectionStart();
        editor.replaceSelection(function.getName() + "()");
        // Just after '('. E.g. with start 4 and "sin", "sin()" fills 4..8 and the offset is 4 + 3
        // + 1 = 8.
        int offset = start + function.getName().length() + 1;
        // The caret goes between the brackets before the slot is inserted.
        editor.setCaretPosition(offset);
        termEditor.setText("");
        editor.insertComponent(slot);
        try {
            // A Position moves with edits made before it, so close() still finds the slot after
            // text is typed in front of the function.
            termPosition = editor.getDocument().createPosition(offset);
        } catch (BadLocationException e) {
            ErrorReport.error("Can't open the template of " + function.getName(), e);
        }
        termEditor.requestFocusInWindow();
    }

    /** Types the text into the open template's term editor. */
    public void dispatchString(String text) {
        termEditor.replaceSelection(text);
        termEditor.requestFocusInWindow();
    }

    /**
     * Puts a name into the open template's arguments.
     *
     * @param spaced whether spaces keep the name apart from its neighbours
     */
    public void insertArgument(String name, boolean spaced) {
        dispatchString(spaced ? " " + name + " " : name);
    }

    /** Writes the term editor's text into the expression in its place; nothing when no template is open. */
    public void close() {
        if (empty()) {
            return;
        }
        // termPosition is cleared before any edit or focus change. The focus request below makes
        // the term editor lose focus and call close() again, which then returns at once.
        int offset = termPosition.getOffset();
        termPosition = null;
        String arguments = termEditor.getText();
        AeDocument document = editor.getAEDocument();
        try {
            // The slot is removed only if it still sits at the offset. The arguments are inserted
            // either way.
            if (StyleConstants.getComponent(document.getCharacterElement(offset).getAttributes()) == slot) {
                document.remove(offset, 1);
            }
            document.insertAt(offset, arguments);
        } catch (BadLocationException e) {
            ErrorReport.error("Can't close the template", e);
        }
        // Unlocked only after the edits, so they join the insertion in one undo step.
        panel.unlockUndo();
        // The caret goes past the ')' after the arguments, but never beyond the document's end.
        // E.g. offset 8 and "x;y" give 8 + 3 + 1 = 12.
        editor.setCaretPosition(Math.min(offset + arguments.length() + 1, document.getLength()));
        editor.requestFocusInWindow();
    }
}
