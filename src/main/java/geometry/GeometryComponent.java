package geometry;

import java.awt.geom.AffineTransform;

import E.CurveGlue;
import E.FreeGlue;
import brimemex.ObjectTransformer;
import controller.ObjectController;
import factories.GeomObjectFactory;
import labels.LabelGenerator;
import labels.StandardLabelGenerator;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataReader;

/**
 * The factory of points: free points, points on curves, midpoints and intersections (types "point",
 * "free-glue", "curve-glue", "midpoint-glue", "intersection-glue").
 */
public class GeometryComponent extends GeomComponent implements GeomObjectFactory {
    /**
     * Shared by every point. It writes the source's transformed position into the target, so the
     * target must be a PointObject and the source an IPointObject.
     */
    private static final ObjectTransformer TRANSFORMER = new ObjectTransformer() {
        public void transform(IGeomObject source, AffineTransform transform, IGeomObject target) {
            ((PointObject) target).setPosition(transformed(transform, ((IPointObject) source).getVector()));
        }

        // Only point objects are offered to this transformer.
        public Class getOperableType() {
            return IPointObject.class;
        }
    };

    public GeometryComponent() {
        super("point", new PointRenderer(), PointObject.class);
    }

    /** A free point at position, not yet in a frame. */
    public IPointObject createPoint(ISheet sheet, Vector2D position) {
        // Labelled first, then styled; the style replaces the default that the PointObject
        // constructor sets.
        return styled(sheet, labelled(sheet, new PointObject(this, generateUid(sheet), new FreeGlue(position))));
    }

    /** A point on the curve where it comes nearest to near, not yet in a frame. */
    public IPointObject createPointOn(ISheet sheet, IParametricCurveObject curve, Vector2D near) {
        // The glue keeps the curve parameter of the nearest place, not the position, so the point
        // stays on the curve as the curve changes.
        return styled(sheet, labelled(sheet, new PointObject(this, generateUid(sheet),
                new CurveGlue(curve, curve.toParametric(near)))));
    }

    /** The point in a copy of the construction defaults' point style, when there is a program. */
    private static IPointObject styled(ISheet sheet, PointObject point) {
        IApplicationGlobal application = sheet.getWorkbook().getApplication();
        // A sheet whose workbook has no application leaves the point with the constructor's
        // default style.
        if (application != null) {
            // A clone, so restyling this point leaves the construction defaults unchanged.
            point.setStyle(application.getConstructionDefaults().getPointStyle().clone());
        }
        return point;
    }

    /** A point without glue, not yet in a frame. */
    public IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults) {
        // Source and defaults are not read. With a null glue, getVector returns the position
        // stored by setPosition, as the transformer does.
        return labelled(sheet, new PointObject(this, generateUid(sheet), null));
    }

    public ObjectTransformer getObjectTransformer() {
        return TRANSFORMER;
    }

    public LabelGenerator getLabelGenerator() {
        return StandardLabelGenerator.POINT_LABELS;
    }

    public ObjectController getController(ICanvasObject object) {
        return new PointShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        // The type attribute alone picks the class; an unknown or absent type ends in
        // DataException.
        String type = reader.getAttribute("type");
        if ("point".equals(type)) return new PointObject(this, reader);
        if ("free-glue".equals(type)) return new FreeGlue(reader);
        if ("curve-glue".equals(type)) return new CurveGlue(reader);
        if ("midpoint-glue".equals(type)) return new MidpointGlue(reader);
        if ("intersection-glue".equals(type)) return new IntersectionGlue(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
