/*
 * Measures the area of one picked figure, through a single pick step.
 */
package controllers;

import filters.AnyOfTypesFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IFilledPolygonObject;

/**
 * The area of a polygon or a circle.
 */
public class AreaController extends MeasuringController {
    public AreaController() {
        // The step's filter names two types as figures: filled polygons and circles.
        super("area", "area", new AbstractStep[] {pick("area", "figure",
                new AnyOfTypesFilter(IFilledPolygonObject.class, ICircleObject.class))});
    }
}
