package rus.sketchpad.helpers;

import rus.sketchpad.model.Vector2D;

/**
 * A curve given by its parameter; eval returns null where the curve is undefined.
 */
public interface ParametricFunction {
    /**
     * Callers check the result for null before using the point.
     */
    Vector2D eval(double t);

    CurveType getType();
}
