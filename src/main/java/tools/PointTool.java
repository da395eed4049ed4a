package tools;

import filters.StandardFilters;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmCommand;

/**
 * The point tool on the step machinery: a click picks the point under it, or puts a point there,
 * on the curve under it, or where two curves cross; a menu asks where curves overlap.
 */
public class PointTool extends FsmCommand {
    private final SmartPointTool point = new SmartPointTool("point", "controllers.smart-point.point",
            "cursors.smart-point.point");

    public PointTool() {
        super("smart-point", "undo.create.smart-point", true);
        // The point step is offered no additional curves beyond those it finds itself.
        point.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        // The one step is also the last, so placing a point ends the command.
        addFinalTransition(point, SmartPointTool.defaultEvent);
    }
}
