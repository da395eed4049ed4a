/*
 * Builds a ray from the two points collected by the shared construction steps, through the "line"
 * factory: points[0] is its start and points[1] a point it passes through.
 */
package controllers;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * The ray tool: its start, then a point it passes through.
 */
public class RayController extends ConstructionController {
    public RayController() {
        super("ray", 2);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        return ((LineObjectFactory) component("line")).createLine(sheet, LineVariant.RAY, points[0], points[1]);
    }
}
