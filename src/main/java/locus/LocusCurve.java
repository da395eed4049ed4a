/*
 * Parametric curve queries: mapping points to parameters, tangents, the parameter range, and
 * whether parameters or points belong.
 */
package locus;

import rus.sketchpad.helpers.ParametricFunction;
import rus.sketchpad.model.Vector2D;

public interface LocusCurve extends ParametricFunction {
    double toParametric(Vector2D pt);

    Vector2D tangent(double t);

    double getRangeUpper();

    double getRangeLower();

    boolean doesParameterWrap();

    boolean isParameterValid(double t);

    boolean contains(Vector2D pt);
}
