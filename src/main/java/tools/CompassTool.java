/*
 * Builds a circle with a three-step state machine. The first step takes a point or a segment, the
 * second a point, and the third the centre. When the final step ends, onArgument splits the
 * collected operands into the centre and the radius operands, then asks the circle factory for the
 * circle.
 */
package tools;

import java.util.List;

import circles.CirclesComponent;
import controllers.MidpointController;
import filters.StandardFilters;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;

/**
 * The compass: two points or a segment give the radius, then a click gives the centre of the
 * circle. The radius stays the length between them as they move.
 */
public class CompassTool extends FsmCommand {
    private final SmartPointTool first = new SmartPointTool("first", "controllers.compass.first", "cursors.compass.first");
    private final SmartPointTool second = new SmartPointTool("second", "controllers.compass.second", "cursors.compass.second");
    private final SmartPointTool center = new SmartPointTool("center", "controllers.compass.center", "cursors.compass.center");

    public CompassTool() {
        super("compass", "undo.create.compass", true);
        // Only the first step may pick a segment; the other two steps take no curve.
        first.setAdditionalCurveFilter(MidpointController.SEGMENTS);
        second.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        center.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addTransition(first, second);
        // A segment found in the first step already gives the radius, so the second step is
        // skipped and control goes straight to the centre.
        addEventTransition(first, SmartPointTool.curveFoundEvent, center);
        addTransition(second, center);
        addFinalTransition(center, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            List objects = collectObjects();
            // The centre is always the last operand, since its step comes last; the rest is one
            // segment or two points, e.g. [A, B, C] gives centre C with A and B for the radius.
            IPointObject c = (IPointObject) objects.remove(objects.size() - 1);
            CirclesComponent circles = (CirclesComponent) getApplication().getGlobalFactory().getFactory("circle");
            addObject(circles.createCircle(getActiveSheet(), c, (ICanvasObject[]) objects.toArray(new ICanvasObject[0])));
        }
    }
}
