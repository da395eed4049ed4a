/*
 * Registers the "stroke" type with its renderer and builds strokes and their hit-test controllers.
 * On load, it rebuilds either a stroke or its glue from the stored type attribute.
 */
package rus.sketchpad.model.impl.decorative.stroke;

import java.util.Collections;

import app.render.StrokeRenderer;
import controller.ObjectController;
import hittest.StrokeShape;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.impl.decorative.components.AbstractComponent;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the tick-mark strokes on curves (type "stroke") and of their glue.
 */
public class StrokeComponent extends AbstractComponent implements StrokeObjectFactory {
    public StrokeComponent() {
        super(Collections.singleton(DecoratedStroke.TYPE_ID), "Stroke", "component-stroke", new StrokeRenderer());
    }

    public DecoratedStroke createStroke(ISheet sheet, IParametricCurveObject curve) {
        return new DecoratedStroke(this, generateUid(sheet), curve);
    }

    public ObjectController createController(ICanvasObject object) {
        // The cast assumes the object is a DecoratedStroke; any other object throws
        // ClassCastException.
        return new StrokeShape(this, (DecoratedStroke) object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        // The type attribute alone chooses the class; the stroke's own fields are then read by its
        // constructor.
        if (DecoratedStroke.TYPE_ID.equals(type)) return new DecoratedStroke(this, reader);
        if (StrokeGlue.TYPE_ID.equals(type)) return new StrokeGlue(reader);
        // Any other type, a missing one included, ends in a DataException that names it.
        throw new DataException("Can't load object of type " + type);
    }
}
