package polygon;

import java.util.Arrays;
import java.util.List;

import geometry.GeomObjectBase;
import geometry.PointsGlue;
import polygons.PolygonsComponent;
import rus.sketchpad.model.IFilledPolygonObject;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.FilledStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;

/**
 * A filled polygon. A points glue makes its vertex points the vertices; another glue (a regular
 * polygon's, a transformation's) sets them through setPoints from its validate().
 */
public class PolygonObject extends GeomObjectBase implements IFilledPolygonObject {
    /**
     * Empty until setPoints is called; getPoints then gives an empty list.
     */
    private Vector2D[] points = new Vector2D[0];

    public PolygonObject(PolygonsComponent factory, String uid, IGlue glue) {
        super(factory, "polygon", "Polygon", uid, StyleFactory.getInstance().createDefault(FilledStyle.class));
        setGlue(glue);
    }

    public PolygonObject(PolygonsComponent factory, DataReader reader) throws DataException {
        super(factory, "polygon", "Polygon", reader);
    }

    /** The vertices (Vector2D), in model coordinates. */
    public List getPoints() {
        // With a points glue the vertices are read from the parent points on each call, so they
        // follow a moved point without validate.
        if (getGlue() instanceof PointsGlue) {
            PointsGlue glue = (PointsGlue) getGlue();
            Vector2D[] vertices = new Vector2D[glue.getParents().size()];
            for (int i = 0; i < vertices.length; i++) vertices[i] = glue.point(i);
            return Arrays.asList(vertices);
        }
        // Another glue sets the vertices from its validate(), so they are brought up to date
        // before being read.
        validate();
        return Arrays.asList(points);
    }

    /** Set by a glue that computes the vertices. */
    public void setPoints(Vector2D[] points) {
        // Keeps the array itself; the list getPoints returns is a view of it, so the caller should
        // not change the array afterwards.
        this.points = points;
    }

    /** The mean of the vertices. */
    public Vector2D getCenter() {
        List vertices = getPoints();
        Vector2D sum = Vector2D.ZERO;
        for (int i = 0; i < vertices.size(); i++) sum = sum.add((Vector2D) vertices.get(i));
        // For (0,0), (2,0), (2,2), (0,2) the centre is (1,1).
        return sum.mul(1.0 / vertices.size());
    }
}
