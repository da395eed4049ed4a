package rus.sketchpad.model;

import locus.LocusCurve;

/**
 * Curve mapping a double parameter to points between getRangeLower and getRangeUpper.
 */
public interface IParametricCurveObject extends LocusCurve, IGeomObject, ILabelable {
    /**
     * Converts parameter to position on the parametric curve
     *
     * @param parameter parameter value
     * @return object's position in coordinate space
     */
    Vector2D toCoordinate(double parameter);

    /**
     * Converts given position on the parametric curve to its parameter.
     *
     * @param coord point to retrieve parameter for
     * @return parameter value
     */
    double toParametric(Vector2D coord);

    /**
     * Upper end of the parameter range.
     */
    double getRangeUpper();

    /**
     * Lower end of the parameter range.
     */
    double getRangeLower();

    /**
     * True if parameter lies in the range this curve accepts.
     */
    boolean isParameterValid(double parameter);

    /**
     * Returns tangent vector on the specified line's absciss. Descendant can change in semantic of
     * the {@link #toParametric(rus.sketchpad.model.Vector2D)} result, so at debug-time it
     * worth to check if toParametric(toCoordinate(parameter)) equals parameter after such a
     * changes.
     *
     * @param parameter parameter value
     * @return tangent vector at specified position
     */
    Vector2D tangent(double parameter);

    /**
     * @param coord point in the coordinate space
     * @return true if point on the line, otherwise false
     */
    boolean contains(Vector2D coord);

}
