package rus.sketchpad.view;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

import names.NameResolver;
import names.ValueFormatter;
import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.LabelPainter;

/**
 * Static helpers for the text shown on the canvas.
 */
public final class ViewUtils {
    /** A name with an optional index: A1, A_1 and A_{1} are all A with index 1. */
    private static final Pattern LABEL = Pattern.compile("(.*?)_?\\{?(\\d*)\\}?");

    /** Text wrapped as HTML for a tooltip: the content between <html>(<body>) and (</body>)</html>. */
    private static final Pattern WRAPPED = Pattern.compile("(?is)\\s*<html>\\s*(?:<body>)?(.*?)(?:</body>)?\\s*</html>\\s*");

    /** Document properties: the resolver of the names in the text and the formatter of their values. */
    private static final String NAMES_RESOLVER = "names-resolver";
    /**
     * The key names are shared by the setters and the readers below. Each document holds one value
     * per key, and the last one set wins.
     */
    private static final String VALUE_FORMATTER = "value-formatter";

    /** An object shown by name and value: a point as "A = (1.00, 2.00)", a labelled object by its label. */
    public static final ValueFormatter OBJECT_VALUE_FORMAT = new ValueFormatter() {
        public String toString(Object value) {
            if (value instanceof IPointObject) {
                Vector2D v = ((IPointObject) value).getVector();
                // Locale.ROOT keeps the decimal point a dot in every default locale. A point
                // object must also be an ILabelable, or the cast fails.
                return String.format(Locale.ROOT, "%s = (%.2f, %.2f)", ((ILabelable) value).getLabel(), v.x, v.y);
            }
            if (value instanceof ILabelable) {
                return ((ILabelable) value).getLabel();
            }
            // A null value shows as "?", while OBJECT_NAME_FORMAT shows it as "null".
            return value == null ? "?" : value.toString();
        }
    };

    /** An object shown by name: a labelled object by its label. */
    public static final ValueFormatter OBJECT_NAME_FORMAT = new ValueFormatter() {
        public String toString(Object value) {
            return value instanceof ILabelable ? ((ILabelable) value).getLabel() : String.valueOf(value);
        }
    };

    /** The rule a label's HTML document starts with: no margin round the text. */
    public static final String DOCUMENT_STYLE = "body { margin: 0; padding: 0 }";

    /**
     * A null transform means the identity. A fixed context makes measurements independent of any
     * component's graphics.
     */
    private static final FontRenderContext TEXT_CONTEXT = new FontRenderContext(null, true, true);

    private ViewUtils() {}

    /** The box of one line of plain text in the font, from (0, 0): the text's advance by the line height. */
    public static Rectangle2D getTextBounds(String text, Font font) {
        // The width is the string's advance. The height comes from the font's line metrics, so it
        // does not depend on which glyphs the text has.
        return new Rectangle2D.Double(0, 0, font.getStringBounds(text, TEXT_CONTEXT).getWidth(),
                font.getLineMetrics(text, TEXT_CONTEXT).getHeight());
    }

    /** The names in the text component's document resolve through the painter's sheet. */
    public static void setPainter(JTextComponent component, LabelPainter painter) {
        // This replaces any resolver the document held before; nameResolverOf reads it back.
        component.getDocument().putProperty(NAMES_RESOLVER, painter.getNamesResolver());
    }

    /** Adds a CSS rule to the style sheet of an HTML document. */
    public static void applyDocumentStyle(Document document, String rule) {
        ((HTMLDocument) document).getStyleSheet().addRule(rule);
    }

    /** The names in the pane's text resolve through the resolver. */
    public static void installNamesResolver(JEditorPane pane, NameResolver resolver) {
        pane.getDocument().putProperty(NAMES_RESOLVER, resolver);
    }

    public static NameResolver nameResolverOf(Document document) {
        // Null when no resolver was installed on the document.
        return (NameResolver) document.getProperty(NAMES_RESOLVER);
    }

    /** @return the document's formatter, or null */
    public static ValueFormatter formatterOf(Document document) {
        return (ValueFormatter) document.getProperty(VALUE_FORMATTER);
    }

    public static void installFormatter(JEditorPane pane, ValueFormatter formatter) {
        pane.getDocument().putProperty(VALUE_FORMATTER, formatter);
    }

    /** The names inside a reference's shown text resolve through the updater, in the referenced object's scope. */
    public static void setDirtyListener(TextComponentPane pane, NameResolver updater) {
        // This only installs the updater as the document's names resolver. A TextComponentPane is
        // passed where a JEditorPane is expected.
        installNamesResolver(pane, updater);
    }

    /**
     * The view of the content under a pane's root view: of an HTML page its body, whose first line
     * gives the alignment, rather than the page with its empty head.
     */
    public static View innerView(View rootView) {
        // The root view's first child is the page. A page without a body child is returned as it
        // is.
        View page = rootView.getView(0);
        for (int i = 0; i < page.getViewCount(); i++) {
            if ("body".equals(page.getView(i).getElement().getName())) {
                return page.getView(i);
            }
        }
        return page;
    }

    /** Text as an HTML page; a fragment gets the page around it, with its newlines as line breaks. */
    public static String toHtml(String text) {
        // The check ignores case and leading blanks, so "<HTML>" counts too. A page is returned
        // unchanged, newlines and all.
        if (text.trim().toLowerCase().startsWith("<html")) {
            return text;
        }
        // The fragment is not escaped, so markup in it stays markup. "a\nb" gives
        // "<html><body>a<br>b</body></html>".
        return "<html><body>" + text.replace("\n", "<br>") + "</body></html>";
    }

    /** The name and the index (empty when there is none) of a label. */
    public static String[] parseLabel(String label) {
        Matcher m = LABEL.matcher(label.trim());
        // The pattern matches every one-line label, because the name part can take all of it.
        // "x2y" gives name "x2y" and an empty index.
        m.matches();
        return new String[] {m.group(1), m.group(2)};
    }

    public static String formatLabel(String[] label) {
        // The index is always written after an underscore: name "A" and index "1" give "A_1".
        return label[1].length() == 0 ? label[0] : label[0] + "_" + label[1];
    }

    /** Labels that mean the same have equal normalized forms. */
    public static String normalizeLabel(String label) {
        // "A1", "A_1", "A{1}" and "A_{1}" all normalize to "A_1". "A_" normalizes to "A".
        return formatLabel(parseLabel(label));
    }

    public static boolean isWrapped(String text) {
        // Null text counts as not wrapped.
        return text != null && WRAPPED.matcher(text).matches();
    }

    /** Raw text keeps markup inside its wrapping, so it must be shown as HTML. */
    public static boolean isRaw(String text) {
        // The text must not be null. Unwrapped text counts as raw when it holds '<', so "a<b" is
        // raw.
        return unwrap(text).indexOf('<') >= 0;
    }

    /** The content of wrapped text; other text is returned as it is. */
    public static String unwrap(String text) {
        Matcher m = WRAPPED.matcher(text);
        // Matching ignores case and lets the content span lines. "<HTML><body>x</body></html>"
        // gives "x".
        return m.matches() ? m.group(1) : text;
    }

    /** Lets the component (a list cell renderer, for one) show object names through the resolver. */
    public static void bindNamesResolver(JComponent component, NameResolver resolver) {
        // The key is the NameResolver class itself, and namesResolverOf reads the same key.
        component.putClientProperty(NameResolver.class, resolver);
    }

    /** @return the resolver bound to the component, or null */
    public static NameResolver namesResolverOf(JComponent component) {
        return (NameResolver) component.getClientProperty(NameResolver.class);
    }
}
