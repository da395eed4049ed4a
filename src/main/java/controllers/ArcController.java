package controllers;

import circles.CirclesComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;

/**
 * The arc tool: its centre, its start, then a point on the ray of its end (counterclockwise).
 */
public class ArcController extends ConstructionController {
    public ArcController() {
        // Three picks, handed to create in pick order: the centre, the start, then the point on
        // the end ray.
        super("arc", 3);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        return ((CirclesComponent) component("circle")).createArc(sheet, points[0], points[1], points[2]);
    }
}
