/*
 * Two choosers, each taking a parametric curve, run in turn, and the second's CHOSEN event ends
 * the command. onArgument then asks the intersection glue for the places where the curves meet
 * now. For each index that gives a usable place it creates a point, glued to both curves with that
 * index.
 */
package controllers;

import java.util.List;

import geometry.IntersectionGlue;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.PointUtils;
import rus.sketchpad.model.Vector2D;
import states.ObjectChooser;

/**
 * The intersection tool: two lines or circles; a point is made at each place where they meet now
 * (one where they touch), and each follows its intersection.
 */
public class IntersectionController extends FsmCommand {
    private final ObjectChooser first = new ObjectChooser("first", "controllers.intersection.first",
            "cursors.intersection.first", IParametricCurveObject.class);
    private final ObjectChooser second = new ObjectChooser("second", "controllers.intersection.second",
            "cursors.intersection.second", IParametricCurveObject.class);

    public IntersectionController() {
        super("intersection", "undo.create.intersection", true);
        addEventTransition(first, FsmEvents.CHOSEN, second);
        addFinalTransition(second, FsmEvents.CHOSEN);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            List curves = collectObjects();
            IParametricCurveObject a = (IParametricCurveObject) curves.get(0);
            IParametricCurveObject b = (IParametricCurveObject) curves.get(1);
            // Called once, at the finish, to decide how many points to make.
            Vector2D[] places = IntersectionGlue.intersections(a, b);
            for (int i = 0; i < places.length; i++) {
                // Null places are skipped, and a later place equal to place 0 is dropped, so a
                // touching pair gives one point: places {P, P} give a point for index 0 only.
                if (places[i] != null && (i == 0 || !places[i].equals(places[0]))) {
                    IPointObject point = PointUtils.createPoint(getActiveSheet());
                    // The glue keeps the index i and the two curves, not the computed place.
                    point.setGlue(new IntersectionGlue(a, b, i));
                    addObject(point);
                }
            }
        }
    }
}
