package transformations;

import java.util.Arrays;

import brimemex.TransformedObjectGlue;
import controller.ObjectController;
import geometry.GeomComponent;
import glue.TwoPointsGlue;
import glue.VectorGlue;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the constructed transformations: types "reflection", "rotation", "dilation",
 * "translation", their "transformation-glue" (a translation's "two-points-glue" or "vector-glue") and the
 * images' "transformed-object-glue".
 */
public class TransformationsComponent extends GeomComponent {
    public TransformationsComponent() {
        super("transformation", new TransformationRenderer(), ConstructedTransformation.class);
    }

    /**
     * The transformation of the run's type (its command id), defined by the objects picked at its
     * last count steps, with the label where the last was clicked; not yet in a frame.
     */
    public static ConstructedTransformation create(FsmCommand run, int count) {
        ISheet sheet = run.getActiveSheet();
        TransformationsComponent component = (TransformationsComponent) sheet.getWorkbook().getApplication()
                .getGlobalFactory().getFactory("transformation");
        // Steps are counted from 0. The last step also holds the click place, as argument 1.
        int last = run.getArgumentsDepth() - 1;
        ICanvasObject[] parents = new ICanvasObject[count];
        for (int i = 0; i < count; i++) {
            // The parents are taken in step order. With depth 5 and count 3 they are steps 2, 3
            // and 4.
            parents[i] = (ICanvasObject) run.getArgument(last - count + 1 + i, 0);
        }
        // The run's type id becomes the kind, so it must be one that getTransform and load know.
        return new ConstructedTransformation(component, run.getTypeID(), component.generateUid(sheet), parents,
                (Vector2D) run.getArgument(last, 1));
    }

    public ObjectController getController(ICanvasObject object) {
        return new TransformationShape(this, object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        // The four kinds share one class and keep their type.
        if (Arrays.asList("reflection", "rotation", "dilation", "translation").contains(type))
            return new ConstructedTransformation(this, type, reader);
        if ("transformation-glue".equals(type)) return new TransformationGlue(reader);
        if (TwoPointsGlue.TYPE_ID.equals(type)) return new TwoPointsGlue(reader);
        if (VectorGlue.TYPE_ID.equals(type)) return new VectorGlue(reader);
        if ("transformed-object-glue".equals(type)) return new TransformedObjectGlue(reader);
        // Any other type is refused rather than skipped.
        throw new DataException("Can't load object of type " + type);
    }
}
