package rus.sketchpad.view;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import names.NameResolver;

/**
 * Static helpers for the text shown on the canvas.
 */
public final class ViewUtils {
    /** A name with an optional index: A1, A_1 and A_{1} are all A with index 1. */
    private static final Pattern LABEL = Pattern.compile("(.*?)_?\\{?(\\d*)\\}?");

    /** Text wrapped as HTML for a tooltip: the content between <html>(<body>) and (</body>)</html>. */
    private static final Pattern WRAPPED = Pattern.compile("(?is)\\s*<html>\\s*(?:<body>)?(.*?)(?:</body>)?\\s*</html>\\s*");

    private ViewUtils() {}

    /** The name and the index (empty when there is none) of a label. */
    public static String[] parseLabel(String label) {
        Matcher m = LABEL.matcher(label.trim());
        m.matches();
        return new String[] {m.group(1), m.group(2)};
    }

    public static String formatLabel(String[] label) {
        return label[1].length() == 0 ? label[0] : label[0] + "_" + label[1];
    }

    /** Labels that mean the same have equal normalized forms. */
    public static String normalizeLabel(String label) {
        return formatLabel(parseLabel(label));
    }

    public static boolean isWrapped(String text) {
        return text != null && WRAPPED.matcher(text).matches();
    }

    /** Raw text keeps markup inside its wrapping, so it must be shown as HTML. */
    public static boolean isRaw(String text) {
        return unwrap(text).indexOf('<') >= 0;
    }

    /** The content of wrapped text; other text is returned as it is. */
    public static String unwrap(String text) {
        Matcher m = WRAPPED.matcher(text);
        return m.matches() ? m.group(1) : text;
    }

    /** Lets the component (a list cell renderer, for one) show object names through the resolver. */
    public static void bindNamesResolver(JComponent component, NameResolver resolver) {
        component.putClientProperty(NameResolver.class, resolver);
    }

    /** @return the resolver bound to the component, or null */
    public static NameResolver namesResolverOf(JComponent component) {
        return (NameResolver) component.getClientProperty(NameResolver.class);
    }
}
