package rus.sketchpad.helpers;

/**
 * A closed interval [lower, upper] of a curve parameter, such as the visible part of a line or
 * of a smart object.
 */
public class ParameterRange {
    private double lower;
    private double upper;

    public ParameterRange(double lower, double upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public double getLower() {
        return lower;
    }

    public double getUpper() {
        return upper;
    }

    public boolean contains(double t) {
        // Closed at both ends; NaN is never contained.
        return lower <= t && t <= upper;
    }

    /** Narrows this range to [lo, hi] in place; null when nothing is left. */
    public ParameterRange clip(double lo, double hi) {
        // Tested before any change, so a failed clip leaves the range as it was. Example: [0,5]
        // clipped to 3..8 becomes [3,5]; to 6..8 gives null.
        if (Math.max(lower, lo) > Math.min(upper, hi)) {
            return null;
        }
        lower = Math.max(lower, lo);
        upper = Math.min(upper, hi);
        return this;
    }

    /** The common part of both ranges, or null when they do not overlap. */
    public ParameterRange intersect(ParameterRange r) {
        double lo = Math.max(lower, r.lower);
        double hi = Math.min(upper, r.upper);
        // Both ranges stay unchanged; touching ranges such as [0,2] and [2,4] give [2,2].
        return lo > hi ? null : new ParameterRange(lo, hi);
    }
}
