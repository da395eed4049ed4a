/*
 * Parses the numeric parts of layout specs into int or double arrays, or reads one integer
 * attribute with a default.
 */
package convert;

import java.util.StringTokenizer;

import xml.XmlElement;

/**
 * Reads the numbers of layout specs: the remaining tokens of a tokenizer, or an element attribute.
 */
public class LayoutParser {

    public static int[] parseInts(StringTokenizer tokens) {
        // Takes every token left in the tokenizer; for example, " 4, 8" split at commas gives {4,
        // 8} after trimming, and a token that is not a number throws NumberFormatException.
        int[] r = new int[tokens.countTokens()];
        for (int i = 0; i < r.length; i++) {
            r[i] = Integer.parseInt(tokens.nextToken().trim());
        }
        return r;
    }

    public static double[] parseDoubles(StringTokenizer tokens) {
        double[] r = new double[tokens.countTokens()];
        for (int i = 0; i < r.length; i++) {
            r[i] = Double.parseDouble(tokens.nextToken().trim());
        }
        return r;
    }

    public static int getInteger(XmlElement element, String name, int defaultValue) {
        String value = element.getAttributeValue(name);
        // A missing attribute gives the default, but a present one that is not an integer throws.
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }
}
