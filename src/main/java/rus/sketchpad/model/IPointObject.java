package rus.sketchpad.model;

/**
 * Single point in the coordinate space.
 */
public interface IPointObject extends IGeomObject, ILabelable {
    /**
     * @return object's position in the coordinate (GRF) space
     */
    Vector2D getVector();
}
