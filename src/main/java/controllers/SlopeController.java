package controllers;

import filters.TypeFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.ILineObject;

/**
 * The slope of a line, ray or segment.
 */
public class SlopeController extends MeasuringController {
    public SlopeController() {
        // Any ILineObject is accepted, so rays and segments as well as lines.
        super("slope", "slope", new AbstractStep[] {pick("slope", "line", new TypeFilter(ILineObject.class))});
    }
}
