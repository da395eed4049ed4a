package controllers;

import filters.AnyOfTypesFilter;
import filters.TypeFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;

/**
 * The distance from a point to another point or to a line.
 */
public class DistanceController extends MeasuringController {
    /**
     * A point first, then a point or a line of any variant. The formula is e.g. distance(p1;
     * line1).
     */
    public DistanceController() {
        super("distance", "distance", new AbstractStep[] {pick("distance", "point", new TypeFilter(IPointObject.class)),
                pick("distance", "target", new AnyOfTypesFilter(IPointObject.class, ILineObject.class))});
    }
}
