package rallevik;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import objectref.ObjectRefView;
import rus.sketchpad.gui.mathml.editorkit.MathHTMLDocument;

/**
 * The HTML kit of rich text: its documents read formulas and object references, an object
 * reference is shown by an ObjectRefView, and a new document starts in the font and colour of the
 * pane the kit was installed in.
 */
public class MathHTMLEditorKit extends HTMLEditorKit {
    /**
     * One factory serves every pane; it keeps no state.
     */
    private static final ViewFactory FACTORY = new HTMLFactory() {
        public View create(Element elem) {
            // Elements are told apart by their name attribute.
            if (MathHTMLDocument.OBJECT_REF.equals(elem.getAttributes().getAttribute(StyleConstants.NameAttribute))) {
                return new ObjectRefView(elem);
            }
            return super.create(elem);
        }
    };

    private Font font;
    private Color color;

    public void install(JEditorPane pane) {
        // Captured before the base install; until install, font and colour stay null for new
        // documents.
        font = pane.getFont();
        color = pane.getForeground();
        super.install(pane);
    }

    public Document createDefaultDocument() {
        // A new sheet that links the kit's own, so rules added by one document stay in that
        // document.
        StyleSheet styles = new StyleSheet();
        styles.addStyleSheet(getStyleSheet());
        MathKitDocument document = new MathKitDocument(styles, font, color);
        // The document needs the parser to take in HTML after it is made.
        document.setParser(getParser());
        return document;
    }

    public ViewFactory getViewFactory() {
        return FACTORY;
    }
}
