/*
 * Makes, copies, transforms and loads segments, rays and lines. New lines are glued to two points.
 * Copies carry no glue and get their points from the shared transformer, which maps the source's
 * origin and its origin plus tangent, that is its points a and b, through the affine transform.
 * load picks the object from the stored type attribute: the points glue, one of the three
 * constructed-line glues, or a line whose lower-case variant name matches.
 */
package rus.sketchpad.model.impl.geom.lines;

import java.awt.geom.AffineTransform;

import brimemex.ObjectTransformer;
import controller.ObjectController;
import geometry.ConstructedLineGlue;
import factories.GeomObjectFactory;
import geometry.GeomComponent;
import geometry.PointsGlue;
import hittest.LineShape;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the straight objects: types "segment", "ray" and "line" (the variant's name),
 * and their glues ("points-glue", and the parallel, perpendicular and bisector glues).
 */
public class LinesComponent extends GeomComponent implements LineObjectFactory, GeomObjectFactory {
    private static final ObjectTransformer TRANSFORMER = new ObjectTransformer() {
        public void transform(IGeomObject source, AffineTransform transform, IGeomObject target) {
            // The target must be a LineObject, such as one from createCopy. Since affine maps keep
            // ratios along a line, the mapped points stay at parameters 0 and 1 and the variant's
            // range still fits.
            ILineObject line = (ILineObject) source;
            ((LineObject) target).setPoints(new Vector2D[] {transformed(transform, line.getOrigin()),
                    transformed(transform, line.getOrigin().add(line.tangent()))});
        }

        public Class getOperableType() {
            return ILineObject.class;
        }
    };

    public LinesComponent() {
        super("line", new LineRenderer(), LineObject.class);
    }

    public ILineObject createLine(ISheet sheet, LineVariant variant, IPointObject a, IPointObject b) {
        // The variant fixes the new object's type id, its name and its parameter range.
        return labelled(sheet, new LineObject(this, generateUid(sheet), variant, a, b));
    }

    /** A line of the source's variant without glue, not yet in a frame. */
    public IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults) {
        // The source's variant is kept, so a transformed ray stays a ray; the points arrive later
        // through TRANSFORMER.
        return labelled(sheet, new LineObject(this, generateUid(sheet), ((ILineObject) source).getLineVariant()));
    }

    public ObjectTransformer getObjectTransformer() {
        return TRANSFORMER;
    }

    public ObjectController getController(ICanvasObject object) {
        // Hit-testing and dragging go through this controller for each of the three variants.
        return new LineShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        if (type.equals(ConstructedLineGlue.PARALLEL) || type.equals(ConstructedLineGlue.PERPENDICULAR)
                || type.equals(ConstructedLineGlue.BISECTOR)) return new ConstructedLineGlue(reader, type);
        // Lower-case variant names are the type ids LineObject uses, such as "segment", so saved
        // lines reload with their variant.
        for (LineVariant variant : LineVariant.values())
            if (variant.name().toLowerCase().equals(type)) return new LineObject(this, variant, reader);
        throw new DataException("Can't load object of type " + type);
    }
}
