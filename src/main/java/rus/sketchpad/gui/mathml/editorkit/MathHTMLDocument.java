package rus.sketchpad.gui.mathml.editorkit;

import java.awt.Color;
import java.awt.Font;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import rus.sketchpad.gui.components.ComponentConstants;

/**
 * An HTML document that also reads the elements of math text: &lt;formula formula="…"&gt; is shown
 * as its formula, in italic antiqua, and &lt;object-ref ref-id="…"&gt;&lt;/object-ref&gt; becomes
 * one element that a view shows as the referenced object.
 */
public class MathHTMLDocument extends HTMLDocument {
    public static final HTML.Tag FORMULA = new HTML.UnknownTag("formula");
    public static final HTML.Tag OBJECT_REF = new HTML.UnknownTag("object-ref");

    public MathHTMLDocument(StyleSheet styles) {
        super(styles);
    }

    /** The base font and colours of the text; null leaves one as it is. */
    public void applyStyle(Font font, Color color, Color background) {
        // Example: a bold 12-point SansSerif font with black text gives "body {font-family:
        // SansSerif; font-size: 12pt; font-weight: bold; font-style: normal; color: #000000; }".
        StringBuilder rule = new StringBuilder("body {");
        if (font != null) {
            rule.append("font-family: ").append(font.getFamily()).append("; font-size: ").append(font.getSize())
                    .append("pt; font-weight: ").append(font.isBold() ? "bold" : "normal").append("; font-style: ")
                    .append(font.isItalic() ? "italic" : "normal").append("; ");
        }
        if (color != null) {
            rule.append("color: ").append(hex(color)).append("; ");
        }
        if (background != null) {
            rule.append("background-color: ").append(hex(background)).append("; ");
        }
        // With all three arguments null, this still adds the empty rule "body {}".
        getStyleSheet().addRule(rule.append("}").toString());
    }

    private static String hex(Color c) {
        // The mask drops alpha, and %06x pads with zeros, so Color(0, 0, 255) becomes "#0000ff".
        return String.format("#%06x", c.getRGB() & 0xFFFFFF);
    }

    public HTMLEditorKit.ParserCallback getReader(int pos) {
        // The math tags are only read through this reader.
        return new MathReader(pos);
    }

    /** The parser reports both tags as simple ones, the end tag of a reference too, marked as such. */
    class MathReader extends HTMLReader {
        MathReader(int offset) {
            super(offset);
            registerTag(OBJECT_REF, new SpecialAction() {
                public void start(HTML.Tag t, MutableAttributeSet a) {
                    // The end tag arrives as a second simple tag and is skipped, so a reference
                    // stays one element.
                    if (!a.isDefined(HTML.Attribute.ENDTAG)) {
                        super.start(t, a);
                    }
                }
            });
            registerTag(FORMULA, new TagAction() {
                public void start(HTML.Tag t, MutableAttributeSet a) {
                    Object formula = a.getAttribute("formula");
                    // A formula with no formula attribute, or one reported as an end tag, adds
                    // nothing.
                    if (formula == null || a.isDefined(HTML.Attribute.ENDTAG)) {
                        return;
                    }
                    // The italic and antiqua apply to the formula text only. The pop below
                    // restores the style of what follows.
                    pushCharacterStyle();
                    charAttr.addAttribute(HTML.Tag.I, new SimpleAttributeSet());
                    getStyleSheet().addCSSAttribute(charAttr, CSS.Attribute.FONT_FAMILY,
                            ComponentConstants.defaultAntiquaName());
                    char[] text = formula.toString().toCharArray();
                    // The attribute's text becomes the content; the element's own content is not
                    // used.
                    addContent(text, 0, text.length);
                    popCharacterStyle();
                }
            });
        }
    }
}
