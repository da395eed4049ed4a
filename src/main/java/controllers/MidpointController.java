/*
 * Either of two paths ends the command. The first step can finish at once on a segment, or it can
 * take a point and pass on to the second step, which finishes on a point. The collected objects,
 * one segment or two points, go as one array to a midpoint glue on a new point.
 */
package controllers;

import filters.ObjectFilter;
import filters.StandardFilters;
import galnovio.SmartPointTool;
import geometry.MidpointGlue;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.PointUtils;
import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * The midpoint tool: a segment, or two points (picked or made on the way).
 */
public class MidpointController extends FsmCommand {
    /**
     * Accepts only lines whose variant is SEGMENT; rays and full lines are refused. The length
     * tool shares this filter.
     */
    public static final ObjectFilter SEGMENTS = new ObjectFilter() {
        public boolean evaluate(ICanvasObject object) {
            return object instanceof ILineObject && ((ILineObject) object).getLineVariant() == LineVariant.SEGMENT;
        }
    };

    private final SmartPointTool first = new SmartPointTool("first", "controllers.midpoint.first", "cursors.midpoint.first");
    private final SmartPointTool second = new SmartPointTool("second", "controllers.midpoint.second", "cursors.midpoint.second");

    public MidpointController() {
        super("midpoint", "undo.create.midpoint", true);
        // Only the first step may take a curve, and only a segment.
        first.setAdditionalCurveFilter(SEGMENTS);
        second.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addTransition(first, second);
        // A segment found by the first step ends the command with that single object.
        addFinalTransition(first, SmartPointTool.curveFoundEvent);
        addFinalTransition(second, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            IPointObject midpoint = PointUtils.createPoint(getActiveSheet());
            // The array has length 1 after a segment and length 2 after two points.
            midpoint.setGlue(new MidpointGlue((ICanvasObject[]) collectObjects().toArray(new ICanvasObject[0])));
            addObject(midpoint);
        }
    }
}
