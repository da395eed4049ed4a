package rus.sketchpad.helpers;

import rus.sketchpad.model.Vector2D;

/**
 * A parametric function that maps a point back to its parameter analytically.
 */
public interface InvertibleFunction extends ParametricFunction {
    /**
     * For a point on the curve, eval of the result gives that point back.
     */
    double inverse(Vector2D pt);
}
