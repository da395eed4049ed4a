package circles;

import java.awt.geom.AffineTransform;

import app.render.ArcRenderer;
import brimemex.ObjectTransformer;
import controller.ObjectController;
import factories.GeomObjectFactory;
import geometry.GeomComponent;
import geometry.PointsGlue;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataReader;

/**
 * The component of circles and arcs: types "circle", "arc" and their "points-glue" and "compass-glue".
 */
public class CirclesComponent extends GeomComponent implements GeomObjectFactory {
    /**
     * The images of the center, the start and the end; a reflection turns the arc round, so then
     * it runs from the image of the end to the image of the start.
     */
    private static final ObjectTransformer TRANSFORMER = new ObjectTransformer() {
        public void transform(IGeomObject source, AffineTransform transform, IGeomObject target) {
            IArcObject arc = (IArcObject) source;
            Vector2D center = transformed(transform, arc.getCenter());
            // For a circle both ends are the point at angle 0, so the image has an end on the
            // start ray and is again a full turn.
            Vector2D start = transformed(transform, arc.toCoordinate(arc.getRangeLower()));
            Vector2D end = transformed(transform, arc.toCoordinate(arc.getRangeUpper()));
            ((ArcObject) target).setPoints(transform.getDeterminant() < 0 ? new Vector2D[] {center, end, start}
                    : new Vector2D[] {center, start, end});
        }

        public Class getOperableType() {
            return IArcObject.class;
        }
    };

    public CirclesComponent() {
        super("circle", new ArcRenderer(), ArcObject.class);
    }

    /** The circle about center through onCircle, not yet in a frame. */
    public ICircleObject createCircle(ISheet sheet, IPointObject center, IPointObject onCircle) {
        // One fresh uid for each object made.
        return labelled(sheet, new CircleObject(this, generateUid(sheet), center, onCircle));
    }

    /** The circle about center with the radius of two points or of a segment, not yet in a frame. */
    public ICircleObject createCircle(ISheet sheet, IPointObject center, ICanvasObject[] radius) {
        // Made without glue and then given a compass glue, since the radius need not come from a
        // point on the circle.
        CircleObject circle = new CircleObject(this, generateUid(sheet));
        circle.setGlue(new CompassGlue(center, radius));
        return labelled(sheet, circle);
    }

    /** The arc about center from start counterclockwise to the ray through end, not yet in a frame. */
    public IArcObject createArc(ISheet sheet, IPointObject center, IPointObject start, IPointObject end) {
        return labelled(sheet, new ArcObject(this, generateUid(sheet), center, start, end));
    }

    /** A circle or an arc, as the source, without glue and not yet in a frame. */
    public IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults) {
        String uid = generateUid(sheet);
        // ICircleObject decides the class; every other source becomes an arc.
        return labelled(sheet, source instanceof ICircleObject ? new CircleObject(this, uid) : new ArcObject(this, uid));
    }

    public ObjectTransformer getObjectTransformer() {
        return TRANSFORMER;
    }

    public ObjectController getController(ICanvasObject object) {
        return new CircleShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("circle".equals(type)) return new CircleObject(this, reader);
        // Arcs load through the protected constructor with the type id and name given here.
        if ("arc".equals(type)) return new ArcObject(this, "arc", "Arc", reader);
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        if ("compass-glue".equals(type)) return new CompassGlue(reader);
        // An unknown type fails the load rather than being skipped.
        throw new DataException("Can't load object of type " + type);
    }
}
