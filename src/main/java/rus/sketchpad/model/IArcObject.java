/*
 * Parametric curve with a centre and radius, whose parameter converts to and from an angle.
 */
package rus.sketchpad.model;

public interface IArcObject extends IParametricCurveObject {
    Vector2D getCenter();

    double getRadius();

    double getAngleStart();

    double getAngleEnd();

    double getAngleExtent();

    double toAngle(double parameter);

    double toAngle(Vector2D vector);

    double toParametric(double angle);
}
