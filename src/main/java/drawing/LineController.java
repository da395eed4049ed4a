package drawing;

import controllers.ConstructionController;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * The line tool: two points it passes through.
 */
public class LineController extends ConstructionController {
    public LineController() {
        this("line");
    }

    /** A tool of another type id that lays lines the same way. */
    protected LineController(String typeId) {
        // Two points are gathered before create runs, and createLine reads points[0] and
        // points[1].
        super(typeId, 2);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        // Subclasses with another type id reach this same factory call, so they always lay a
        // LineVariant.LINE.
        return ((LineObjectFactory) component("line")).createLine(sheet, LineVariant.LINE, points[0], points[1]);
    }
}
