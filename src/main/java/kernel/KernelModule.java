package kernel;

import glue.TwoPointsGlue;
import glue.VectorGlue;
import rus.sketchpad.global.GlobalFactory;
import transformations.TransformationsComponent;
import rus.sketchpad.view.styles.AngleStyle;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.FilledStyle;
import rus.sketchpad.view.styles.FrameStyle;
import rus.sketchpad.view.styles.LineStyle;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.TextStyle;
import rus.sketchpad.view.styles.VectorStyle;

/**
 * The kernel's factories: the styles the objects of every kind are saved with, and the
 * constructed transformations under their factory id and each of their type ids; the frames'
 * factory, ToolEnvironment, comes with the components.
 */
public class KernelModule implements GlobalFactory.Module {
    public void register(GlobalFactory factory) {
        factory.register("point-style", PointStyle::new);
        // This is the only style given its type id; the lambda passes the id to the reader
        // constructor.
        factory.register("line-style", reader -> new LineStyle(reader, "line-style"));
        factory.register("vector-style", VectorStyle::new);
        factory.register("angle-style", AngleStyle::new);
        factory.register("filled-style", FilledStyle::new);
        factory.register("frame-style", FrameStyle::new);
        factory.register(ComponentStyle.TYPE_ID, ComponentStyle::new);
        factory.register(TextStyle.TYPE_ID, TextStyle::new);
        // A single TransformationsComponent is the factory for all these ids, so every listed type
        // loads through the same instance.
        TransformationsComponent transformations = new TransformationsComponent();
        // The component's own factory id is registered as well as each type id. A new
        // transformation type must be added here or it cannot be loaded.
        String[] types = { transformations.getFactoryID(), "reflection", "rotation", "dilation", "translation",
                "transformation-glue", "transformed-object-glue", TwoPointsGlue.TYPE_ID, VectorGlue.TYPE_ID };
        for (int i = 0; i < types.length; i++) {
            factory.register(types[i], transformations);
        }
    }
}
