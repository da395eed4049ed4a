package circles;

import app.render.ArcRenderer;
import controller.ObjectController;
import geometry.GeomComponent;
import geometry.PointsGlue;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.IArcObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IPointObject;
import storage.DataException;
import storage.DataReader;

/**
 * The component of circles and arcs: types "circle", "arc" and their "points-glue".
 */
public class CirclesComponent extends GeomComponent {
    public CirclesComponent() {
        super("circle", new ArcRenderer(), ArcObject.class);
    }

    /** The circle about center through onCircle, not yet in a frame. */
    public ICircleObject createCircle(ISheet sheet, IPointObject center, IPointObject onCircle) {
        return labelled(sheet, new CircleObject(this, generateUid(sheet), center, onCircle));
    }

    /** The arc about center from start counterclockwise to the ray through end, not yet in a frame. */
    public IArcObject createArc(ISheet sheet, IPointObject center, IPointObject start, IPointObject end) {
        return labelled(sheet, new ArcObject(this, generateUid(sheet), center, start, end));
    }

    public ObjectController getController(ICanvasObject object) {
        return new CircleShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("circle".equals(type)) return new CircleObject(this, reader);
        if ("arc".equals(type)) return new ArcObject(this, "arc", "Arc", reader);
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
