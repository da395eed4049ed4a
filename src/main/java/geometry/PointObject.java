package geometry;

import E.PointGlue;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;

/**
 * A point; its glue (E.FreeGlue or E.CurveGlue) gives its position and moves it.
 */
public class PointObject extends GeomObjectBase implements IPointObject {

    public PointObject(GeometryComponent factory, String uid, PointGlue glue) {
        super(factory, "point", "Point", uid, (Style) StyleFactory.getInstance().createDefault(PointStyle.class));
        setGlue(glue);
    }

    public PointObject(GeometryComponent factory, DataReader reader) throws DataException {
        super(factory, "point", "Point", reader);
    }

    public Vector2D getVector() {
        return ((PointGlue) getGlue()).getPosition();
    }
}
