/*
 * Creates a vector from two point steps: the origin step leads to the end step, and the end step's
 * default event finishes the command. The collected points then become the vector through the
 * "vector" factory, unless both are the same point, in which case the command is reset and nothing
 * is made.
 */
package controllers;

import java.util.List;

import filters.StandardFilters;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.IPointObject;
import vectors.VectorEnvironment;

/**
 * The vector tool: two points (picked, or made on the way, on a curve when one is clicked), the
 * origin and the end.
 */
public class VectorController extends FsmCommand {
    private final SmartPointTool origin = new SmartPointTool("origin", "controllers.vector.origin", "cursors.vector.origin");
    private final SmartPointTool end = new SmartPointTool("end", "controllers.vector.end", "cursors.vector.end");

    public VectorController() {
        super("vector", "undo.create.vector", true);
        origin.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        end.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addTransition(origin, end);
        addFinalTransition(end, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            List points = collectObjects();
            // Compared by identity: picking the same point twice makes no vector, while two
            // distinct points at equal positions still do.
            if (points.get(0) == points.get(1)) {
                reset();
                return;
            }
            VectorEnvironment vectors = (VectorEnvironment) getApplication().getGlobalFactory().getFactory("vector");
            addObject(vectors.createVector(getActiveSheet(), (IPointObject) points.get(0), (IPointObject) points.get(1)));
        }
    }
}
