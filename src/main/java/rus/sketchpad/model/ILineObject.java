package rus.sketchpad.model;

import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * Straight line parametrized along its direction; it can also move along its parent.
 */
public interface ILineObject extends IParametricCurveObject, ISmartable {
    /**
     * Returns tangent vector to line in it absciss point
     *
     * @return tangent to line
     */
    Vector2D tangent();

    LineVariant getLineVariant();

    /**
     * Returns point which defines line direction passing through position
     * specified by {@link #toCoordinate}.
     *
     * @return origin point
     */
    Vector2D getOrigin();

}
