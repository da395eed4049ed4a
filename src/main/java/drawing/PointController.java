package drawing;

import controllers.ConstructionController;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;

/**
 * The point tool: a click puts a point on the sheet, or on the line or circle under it.
 */
public class PointController extends ConstructionController {
    public PointController() {
        // A single click gathers the one point.
        super("point", 1);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        // No further object is built from the single point.
        return null;
    }
}
