/*
 * Registers the "vector" object type with the geometry component and acts as its factory. It makes
 * vectors glued to two points, blank copies and a tool controller, and it reloads stored vectors
 * and points glues by their type attribute. The shared transformer writes a moved vector into a
 * target VectorObject through setVector.
 */
package vectors;

import java.awt.geom.AffineTransform;

import brimemex.ObjectTransformer;
import controller.ObjectController;
import factories.GeomObjectFactory;
import geometry.GeomComponent;
import geometry.PointsGlue;
import hittest.VectorTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.IVectorObject;
import rus.sketchpad.model.Vector2D;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataReader;

/**
 * The component of vectors: type "vector" with its "points-glue" (origin and end point).
 */
public class VectorEnvironment extends GeomComponent implements GeomObjectFactory {
    private static final ObjectTransformer TRANSFORMER = new ObjectTransformer() {
        /** The origin is mapped as a point, the vector as a direction. */
        public void transform(IGeomObject source, AffineTransform transform, IGeomObject target) {
            // The origin goes through the full transform, translation included, and the direction
            // goes through deltaTransform, which drops translation. Under a shift by (5, 0),
            // origin (1, 1) becomes (6, 1) and vector (2, 0) stays (2, 0).
            IVectorObject vector = (IVectorObject) source;
            double[] xy = {vector.getOrigin().x, vector.getOrigin().y, vector.getVector().x, vector.getVector().y};
            transform.transform(xy, 0, xy, 0, 1);
            transform.deltaTransform(xy, 2, xy, 2, 1);
            ((VectorObject) target).setVector(new Vector2D(xy[0], xy[1]), new Vector2D(xy[2], xy[3]));
        }

        public Class getOperableType() {
            return IVectorObject.class;
        }
    };

    public VectorEnvironment() {
        super("vector", new VectorRenderer(), VectorObject.class);
    }

    /** The vector from a to b, not yet in a frame. */
    public IVectorObject createVector(ISheet sheet, IPointObject a, IPointObject b) {
        return labelled(sheet, new VectorObject(this, generateUid(sheet), new PointsGlue(new IPointObject[] {a, b})));
    }

    public IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults) {
        // The copy ignores source and defaults. It gets a new uid and no glue, so until a glue is
        // set its origin and vector are the stored fields: zero at first, or whatever setVector
        // wrote.
        return labelled(sheet, new VectorObject(this, generateUid(sheet), null));
    }

    public ObjectTransformer getObjectTransformer() {
        return TRANSFORMER;
    }

    public ObjectController getController(ICanvasObject object) {
        return new VectorTool(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("vector".equals(type)) return new VectorObject(this, reader);
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        // Any other type, null included, fails the load.
        throw new DataException("Can't load object of type " + type);
    }
}
