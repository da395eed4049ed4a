package glue;

import java.util.Arrays;
import java.util.HashSet;

import controller.ObjectController;
import label.ObjectLabelGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.AbstractComponent;
import rus.sketchpad.model.impl.decorative.components.ComponentGlue;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the glues the components share: it loads the component glue and the label glue.
 */
public class GlueComponent extends AbstractComponent {
    public GlueComponent() {
        // This set of type ids must match what load accepts.
        super("Glue", "component-glue", new HashSet(Arrays.asList(ComponentGlue.TYPE_ID, ObjectLabelGlue.TYPE_ID)));
    }

    /** A glue is no canvas object, so nothing here is controlled. */
    public ObjectController createController(ICanvasObject object) {
        // A glue is not a canvas object, so it has no controller.
        return null;
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if (ComponentGlue.TYPE_ID.equals(type)) return new ComponentGlue(reader);
        if (ObjectLabelGlue.TYPE_ID.equals(type)) return new ObjectLabelGlue(reader);
        // Any other type, including one that other components load, is refused here.
        throw new DataException("Can't load object of type " + type);
    }
}
