/*
 * Labelable canvas object for an angle: start, end and extent, centre, conversion between
 * coordinates and a parameter, and filling and arc-drawing settings.
 */
package rus.sketchpad.model;

public interface IAngleObject extends ILabelable {
    double getEnd();

    double getStart();

    double getExtent();

    Vector2D getCenter();

    double toParametric(Vector2D coord);

    Vector2D toCoordinate(double param, double r);

    boolean isChooseSmaller();

    void setChooseSmaller(boolean chooseSmaller);

    boolean isFilled();

    double getFillingInnerRadius();

    double getFillingOuterRadius();

    boolean isSimple();

    double getInnerRadius();

    double getArcsStep();

    int getArcsCount();
}
