package labels;

import rus.sketchpad.view.ViewUtils;

/**
 * Letters from a first one: A..Z, then A_1..Z_1, A_2 and so on.
 */
public class StandardLabelGenerator implements LabelGenerator {
    public static final StandardLabelGenerator POINT_LABELS = new StandardLabelGenerator('A');
    public static final StandardLabelGenerator DEFAULT_LABELS = new StandardLabelGenerator('a');

    private final char first;
    private int next;

    public StandardLabelGenerator(char first) {
        this.first = first;
    }

    public void reset() {
        next = 0;
    }

    public String nextLabel() {
        int n = next++;
        return ViewUtils.formatLabel(new String[] {String.valueOf((char) (first + n % 26)), n < 26 ? "" : String.valueOf(n / 26)});
    }

    /** The label of an image of the object labelled base: base with a prime, A gives A'. */
    public String makeLabel(String base) {
        return base + "'";
    }
}
