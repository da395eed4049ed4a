/*
 * Creates, copies, transforms and loads polygons and gives each its controller. A new polygon gets
 * its glue when it is made: a PointsGlue over the given vertex points, or a RegularPolygonGlue
 * over a side and a side count. A copy gets no glue, and TRANSFORMER supplies its vertices by
 * mapping each source vertex through the affine transform and handing the images to the target
 * with setPoints. load picks what to build from the saved type attribute.
 */
package polygons;

import java.awt.geom.AffineTransform;
import java.util.List;

import brimemex.ObjectTransformer;
import controller.ObjectController;
import factories.GeomObjectFactory;
import geometry.GeomComponent;
import geometry.PointsGlue;
import hittest.PolygonShape;
import polygon.PolygonObject;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFilledPolygonObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataReader;

/**
 * The component of polygons: type "polygon", with its "points-glue" (the vertex points) or
 * "regular-polygon-glue" (a side and the number of sides).
 */
public class PolygonsComponent extends GeomComponent implements GeomObjectFactory {
    /**
     * Takes any IFilledPolygonObject as source but casts the target to PolygonObject. The image
     * keeps the source's vertex count and order.
     */
    private static final ObjectTransformer TRANSFORMER = new ObjectTransformer() {
        public void transform(IGeomObject source, AffineTransform transform, IGeomObject target) {
            List points = ((IFilledPolygonObject) source).getPoints();
            Vector2D[] image = new Vector2D[points.size()];
            for (int i = 0; i < image.length; i++) {
                Vector2D p = (Vector2D) points.get(i);
                double[] xy = {p.x, p.y};
                // Transforms the one point in place in the two-element array; for example, a
                // translation by (2, 0) maps (1, 1) to (3, 1).
                transform.transform(xy, 0, xy, 0, 1);
                image[i] = new Vector2D(xy[0], xy[1]);
            }
            ((PolygonObject) target).setPoints(image);
        }

        public Class getOperableType() {
            return IFilledPolygonObject.class;
        }
    };

    public PolygonsComponent() {
        super("polygon", new PolygonRenderer(), PolygonObject.class);
    }

    /** The polygon through the vertex points, not yet in a frame. */
    public IFilledPolygonObject createPolygon(ISheet sheet, IPointObject[] vertices) {
        return labelled(sheet, new PolygonObject(this, generateUid(sheet), new PointsGlue(vertices)));
    }

    /** The regular polygon with n sides on the side a-b, counter-clockwise; not yet in a frame. */
    public IFilledPolygonObject createRegularPolygon(ISheet sheet, IPointObject a, IPointObject b, int n) {
        return labelled(sheet, new PolygonObject(this, generateUid(sheet), new RegularPolygonGlue(a, b, n)));
    }

    public IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults) {
        // The copy has no glue of its own, so its vertices come from setPoints, such as the
        // transformer's call.
        return labelled(sheet, new PolygonObject(this, generateUid(sheet), null));
    }

    public ObjectTransformer getObjectTransformer() {
        return TRANSFORMER;
    }

    public ObjectController getController(ICanvasObject object) {
        return new PolygonShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("polygon".equals(type)) return new PolygonObject(this, reader);
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        if ("regular-polygon-glue".equals(type)) return new RegularPolygonGlue(reader);
        // An unknown or absent type attribute ends in a DataException instead of a null object.
        throw new DataException("Can't load object of type " + type);
    }
}
