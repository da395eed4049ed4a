/*
 * Gives the two-point construction a circle, made by the circle component with the first picked
 * point as centre and the second as a point on it.
 */
package controllers;

import circles.CirclesComponent;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;

/**
 * The circle tool: its centre, then a point on it.
 */
public class CircleController extends ConstructionController {
    public CircleController() {
        super("circle", 2);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        return ((CirclesComponent) component("circle")).createCircle(sheet, points[0], points[1]);
    }
}
