package texteditor;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.gui.components.editors.richeditor.RichEditor;
import rus.sketchpad.view.ViewUtils;

/** The formatting actions as the rich editor's tool bar runs them, through its helper. */
public class FormattingEditorHelperTest {
    private final RichEditor editor = new RichEditor();
    /**
     * The helper is fetched for this editor; the last test has another editor take it over.
     */
    private final FormattingEditorHelper helper = FormattingEditorHelper.getHelper(editor);

    private void run(String key, String command) {
        // Runs the action under key, with command as its action command.
        editor.getActionMap().get(key).actionPerformed(new ActionEvent(editor, ActionEvent.ACTION_PERFORMED, command));
    }

    /** With nothing selected the pair goes in at the caret, and the caret between the tags, also at 0. */
    @Test
    public void aTagWrapAtCaretZeroPutsTheCaretBetweenTheTags() {
        run("font-bold", null);
        assertEquals("<b></b>", editor.getText());
        // "<b>" is 3 characters, so the caret sits between the tags.
        assertEquals(3, editor.getCaretPosition());
        run("center-justify", null);
        assertEquals("<b><p align='center'></p></b>", editor.getText());
        // The paragraph goes in at 3 inside the bold pair; 3 plus the 18 characters of its opening
        // tag is 21.
        assertEquals(21, editor.getCaretPosition());
    }

    @Test
    public void aFormulaThatDoesNotParseBeepsAndInsertsNothing() {
        // The formula text arrives as the action command.
        run("insert-formula", "x + (");
        assertEquals("", editor.getText());
        run("insert-formula", "2*x+1");
        assertEquals("<formula formula=\"2*x+1\">", editor.getText());
    }

    /** A family chosen in the helper's box is the family the text is shown in. */
    @Test
    public void theChosenFontFamilyShowsInTheText() throws Exception {
        editor.setText("ab");
        editor.select(1, 2);
        // Choosing a family in the box applies it to the selection, the b.
        helper.cmbFontFamilies.setSelectedFamily("Monospaced");
        TextComponentPane pane = new TextComponentPane();
        // Rendered in a pane through toHtml, so the family is checked as shown, not only in the
        // markup.
        pane.setText(ViewUtils.toHtml(editor.getText()));
        HTMLDocument doc = (HTMLDocument) pane.getDocument();
        int b = doc.getText(0, doc.getLength()).indexOf('b');
        assertEquals("Monospaced", doc.getFont(doc.getCharacterElement(b).getAttributes()).getFamily());
    }

    /** Helpers are shared: one taken over by another editor is no longer the first editor's. */
    @Test
    public void anEditorWhoseHelperWasTakenGetsOneOfItsOwn() {
        RichEditor other = new RichEditor();
        // Taking the helper for other moves it off editor; asking again for editor gives one bound
        // to editor.
        FormattingEditorHelper.getHelper(other);
        FormattingEditorHelper again = FormattingEditorHelper.getHelper(editor);
        editor.setText("ab");
        editor.select(0, 1);
        again.cmbFontSizes.setSelectedItem("5");
        // Size 5 wraps only the selected a, and other's text is untouched.
        assertEquals("<font size='5'>a</font>b", editor.getText());
        assertEquals("", other.getText());
    }
}
