package transformations;

import brimemex.TransformedObjectGlue;
import controller.ObjectController;
import geometry.GeomComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the constructed transformations: types "reflection", "rotation", "dilation",
 * "translation", their "transformation-glue" and the images' "transformed-object-glue".
 */
public class TransformationsComponent extends GeomComponent {
    public TransformationsComponent() {
        super("transformation", new TransformationRenderer(), ConstructedTransformation.class);
    }

    /** The registered component of the sheet's application. */
    public static TransformationsComponent of(ISheet sheet) {
        return (TransformationsComponent) sheet.getWorkbook().getApplication().getGlobalFactory()
                .getFactory("transformation");
    }

    public ObjectController getController(ICanvasObject object) {
        return new TransformationShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if ("reflection".equals(type)) return new Reflection(this, reader);
        if ("rotation".equals(type)) return new Rotation(this, reader);
        if ("dilation".equals(type)) return new Dilation(this, reader);
        if ("translation".equals(type)) return new Translation(this, reader);
        if ("transformation-glue".equals(type)) return new TransformationGlue(reader);
        if ("transformed-object-glue".equals(type)) return new TransformedObjectGlue(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
