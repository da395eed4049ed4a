package rus.sketchpad.model.impl.geom.lines;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;

/**
 * The factory of line, ray and segment objects.
 */
public interface LineObjectFactory extends ICanvasObjectFactory {
    /** The straight object of the variant from a through b, not yet in a frame. */
    ILineObject createLine(ISheet sheet, LineVariant variant, IPointObject a, IPointObject b);
}
