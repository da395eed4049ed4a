/*
 * Lays out a text pane whose HTML holds an object reference inside a subscript. It then restyles
 * that reference with CSS vertical-align sup and checks that the reference's view reports full top
 * alignment on the vertical axis. The pane resolves names against the active sheet of a fresh
 * workbook. The root view is sized by hand, so the views exist without the pane being shown.
 */
package objectref;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;

import org.junit.Test;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.view.ViewUtils;

public class ObjectRefViewTest {
    /**
     * Searches the view tree depth first and returns the first ObjectRefView it meets, or null if
     * there is none.
     */
    private static ObjectRefView find(View view) {
        if (view instanceof ObjectRefView) return (ObjectRefView) view;
        for (int i = 0; i < view.getViewCount(); i++) {
            ObjectRefView found = find(view.getView(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A subscript reference made superscript stands on top of the line, as a superscript. */
    @Test
    public void aReferenceMadeSuperscriptIsNoLongerSubscript() throws Exception {
        // on the event thread, as the program lays text out: laid out on another, a view may miss its font
        SwingUtilities.invokeAndWait(ObjectRefViewTest::referenceMadeSuperscript);
    }

    private static void referenceMadeSuperscript() {
        ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
        TextComponentPane pane = new TextComponentPane();
        ViewUtils.installNamesResolver(pane, new SheetNameResolver(sheet));
        pane.setText(ViewUtils.toHtml("x<sub><object-ref ref-id=\"frame\"></object-ref></sub>"));
        pane.setSize(200, 50);
        // Sizing the root view forces layout, so the view tree, including the reference's view, is
        // built before it is searched.
        pane.getUI().getRootView(pane).setSize(200, 50);
        HTMLDocument doc = (HTMLDocument) pane.getDocument();
        // The reference's start offset is where the one-character restyle below begins.
        int at = find(pane.getUI().getRootView(pane)).getStartOffset();
        SimpleAttributeSet sup = new SimpleAttributeSet();
        doc.getStyleSheet().addCSSAttribute(sup, CSS.Attribute.VERTICAL_ALIGN, "sup");
        // Passing false merges the sup alignment into the character's existing attributes instead
        // of replacing them.
        doc.setCharacterAttributes(at, 1, sup, false);
        // The search runs again on the tree as it stands after the change rather than reusing the
        // view found earlier.
        assertEquals(1.0f, find(pane.getUI().getRootView(pane)).getAlignment(View.Y_AXIS), 0);
    }
}
