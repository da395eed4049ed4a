/*
 * Hit-tests a polygon object using its vertex list directly as coordinates. intersects builds a
 * closed even-odd GeneralPath from the vertices and tests it against the rectangle. proximityAt
 * answers only NEAR or FAR, from a winding-number test, in class 3.
 */
package hittest;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.List;

import polygon.PolygonObject;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;

public class PolygonShape extends BaseTool {
    public static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 3);

    public static final ProximityKey NEAR = new ProximityKey(0.0, 3);

    public PolygonShape(ICanvasObjectFactory objectFactory, ICanvasObject target) {
        super(objectFactory, target);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D r) {
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        List points = ((PolygonObject) object).getPoints();
        // The vertex list must not be empty, since get(0) throws IndexOutOfBoundsException
        // otherwise.
        Vector2D vector = (Vector2D) points.get(0);
        polygon.moveTo((float) vector.x, (float) vector.y);
        for (int i = 1; i < points.size(); i++) {
            vector = (Vector2D) points.get(i);
            polygon.lineTo((float) vector.x, (float) vector.y);
        }
        polygon.closePath();
        return polygon.intersects(r);
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        List points = ((PolygonObject) object).getPoints();
        // Fewer than three vertices enclose no area, so such polygons are always FAR.
        if (points.size() < 3) {
            return FAR;
        }
        return isInside((Vector2D[]) points.toArray(new Vector2D[0]), point) ?
                NEAR : FAR;
    }

    public int getProximityClass() {
        return 3;
    }

    private boolean isInside(Vector2D[] vertices, Vector2D point) {
        // Any nonzero winding counts as inside, so a region covered twice by a self-overlapping
        // outline is a hit. The even-odd path in intersects treats that region as outside.
        return 0 != GeometryUtils.windingNumber(vertices, point);
    }

}
