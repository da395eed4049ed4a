/*
 * Labelable geometric object defined by a vector and its origin point.
 */
package rus.sketchpad.model;

public interface IVectorObject extends IGeomObject, ILabelable {
    Vector2D getVector();

    Vector2D getOrigin();
}
