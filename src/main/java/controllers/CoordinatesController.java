/*
 * A one-step measuring tool that takes a point and makes a measure of the calculator function
 * coordinates over its uid, such as coordinates(point1).
 */
package controllers;

import filters.TypeFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.IPointObject;

/**
 * The coordinates of a point.
 */
public class CoordinatesController extends MeasuringController {
    public CoordinatesController() {
        super("coordinates", "coordinates", new AbstractStep[] {pick("coordinates", "point", new TypeFilter(IPointObject.class))});
    }
}
