/*
 * Labelable geometric object that exposes its centre and its list of points.
 */
package rus.sketchpad.model;

import java.util.List;

public interface IFilledPolygonObject extends IGeomObject, ILabelable {
    Vector2D getCenter();

    List getPoints();
}
