package labels;

import rus.sketchpad.view.ViewUtils;

/**
 * Letters of an alphabet: A..Z, then A_1..Z_1, A_2 and so on.
 */
public class StandardLabelGenerator implements LabelGenerator {
    /**
     * These instances are shared, so a reset or nextLabel on one affects every user of it.
     */
    public static final StandardLabelGenerator POINT_LABELS = new StandardLabelGenerator("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    public static final StandardLabelGenerator DEFAULT_LABELS = new StandardLabelGenerator("abcdefghijklmnopqrstuvwxyz");
    public static final StandardLabelGenerator GREEK_LABELS = new StandardLabelGenerator(
            "\u03b1\u03b2\u03b3\u03b4\u03b5\u03b6\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03be\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u03c9");

    private final String letters;
    private int next;

    public StandardLabelGenerator(String letters) {
        this.letters = letters;
    }

    public void reset() {
        next = 0;
    }

    public String nextLabel() {
        // With 26 letters: n=0 gives letter A with no index, n=26 gives A and "1", and n=53 gives
        // B (53 % 26) and "2".
        int n = next++;
        // An empty letter string makes n % size divide by zero.
        int size = letters.length();
        return ViewUtils.formatLabel(new String[] {String.valueOf(letters.charAt(n % size)), n < size ? "" : String.valueOf(n / size)});
    }

    /** The label of an image of the object labelled base: base with a prime, A gives A'. */
    public String makeLabel(String base) {
        return base + "'";
    }
}
