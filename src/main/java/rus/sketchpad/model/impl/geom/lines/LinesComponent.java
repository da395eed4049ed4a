package rus.sketchpad.model.impl.geom.lines;

import controller.ObjectController;
import geometry.ConstructedLineGlue;
import geometry.GeomComponent;
import geometry.PointsGlue;
import hittest.LineShape;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the straight objects: types "segment", "ray" and "line" (the variant's name),
 * and their glues ("points-glue", and the parallel, perpendicular and bisector glues).
 */
public class LinesComponent extends GeomComponent implements LineObjectFactory {
    public LinesComponent() {
        super("line", new LineRenderer(), LineObject.class);
    }

    public ILineObject createLine(ISheet sheet, LineVariant variant, IPointObject a, IPointObject b) {
        return labelled(sheet, new LineObject(this, generateUid(sheet), variant, a, b));
    }

    public ObjectController getController(ICanvasObject object) {
        return new LineShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("points-glue".equals(type)) return new PointsGlue(reader);
        if (type.equals(ConstructedLineGlue.PARALLEL) || type.equals(ConstructedLineGlue.PERPENDICULAR)
                || type.equals(ConstructedLineGlue.BISECTOR)) return new ConstructedLineGlue(reader, type);
        for (LineVariant variant : LineVariant.values())
            if (variant.name().toLowerCase().equals(type)) return new LineObject(this, variant, reader);
        throw new DataException("Can't load object of type " + type);
    }
}
