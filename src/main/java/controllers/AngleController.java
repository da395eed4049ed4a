/*
 * Builds an angle from three picked point objects: once every pick step is done, onArgument
 * creates the angle shape and adds both it and its measurement.
 */
package controllers;

import java.util.Collections;
import java.util.List;

import filters.TypeFilter;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.decorative.components.ShapesComponent;
import shapes.AngleShape;

/**
 * The angle ABC of three points, drawn with its arc at the vertex B and measured.
 */
public class AngleController extends MeasuringController {
    public AngleController() {
        super("angle", "angle", new AbstractStep[] {pick("angle", "a", new TypeFilter(IPointObject.class)),
                pick("angle", "b", new TypeFilter(IPointObject.class)), pick("angle", "c", new TypeFilter(IPointObject.class))});
    }

    protected void onArgument(Object arg) {
        // Arguments that arrive before the last step is done add nothing.
        if (isFinished()) {
            List points = collectObjects();
            ShapesComponent shapes = (ShapesComponent) getApplication().getGlobalFactory().getFactory("component-shapes");
            // toArray reuses the three-slot array when the list fits in it.
            AngleShape angle = shapes.createAngle(getActiveSheet(), (IPointObject[]) points.toArray(new IPointObject[3]));
            addObject(angle);
            // The measurement gets a one-element list holding the new angle, not the three points.
            addObject(measure(Collections.singletonList(angle)));
        }
    }
}
