package drawing;

import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.global.Tracer;
import rus.sketchpad.model.IPointObject;
import states.ObjectChooser;

/**
 * The trace tool: a click on a point starts its trace (the places it is shown at while it moves
 * are marked on the sheet), a click on a traced point stops it.
 */
public class TraceController extends FsmCommand {
    private final ObjectChooser point = new ObjectChooser("point", "controllers.trace.point",
            "cursors.trace.point", IPointObject.class);

    public TraceController() {
        // starting or stopping a trace adds no object, so it is no undo step and needs no description
        super("trace", null, true);
        // One choice ends the command; there is no second step.
        addFinalTransition(point, FsmEvents.CHOSEN);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            IPointObject traced = (IPointObject) collectObjects().get(0);
            Tracer tracer = getActiveSheet().getTracer();
            // Toggles: a traced point stops being traced, any other point starts.
            tracer.setTraced(traced, !tracer.isTraced(traced));
        }
    }
}
