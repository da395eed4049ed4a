/*
 * A one-step measuring tool that takes a line or a circle and makes a measure of the calculator
 * function equation over its uid, such as equation(line1).
 */
package controllers;

import filters.AnyOfTypesFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.ILineObject;

/**
 * The equation of a line or a circle.
 */
public class EquationController extends MeasuringController {
    public EquationController() {
        super("equation", "equation", new AbstractStep[] {pick("equation", "figure",
                new AnyOfTypesFilter(ILineObject.class, ICircleObject.class))});
    }
}
