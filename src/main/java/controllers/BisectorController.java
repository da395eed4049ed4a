/*
 * Builds the angle bisector as a state machine of three point steps, where each step takes a point
 * that is picked or made and the final transition fires after the third. When the machine
 * finishes, onArgument reads the three collected objects, creates a ray whose two defining points
 * are both the vertex, and hands all three points to a bisector glue.
 */
package controllers;

import filters.StandardFilters;
import galnovio.SmartPointTool;
import geometry.ConstructedLineGlue;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * The bisector tool: three points A, B, C (picked or made on the way) give the ray from B that
 * bisects the angle ABC.
 */
public class BisectorController extends FsmCommand {
    public BisectorController() {
        super("bisector", "undo.create.bisector", true);
        SmartPointTool a = new SmartPointTool("a", "controllers.bisector.a", "cursors.bisector.a");
        SmartPointTool b = new SmartPointTool("b", "controllers.bisector.b", "cursors.bisector.b");
        SmartPointTool c = new SmartPointTool("c", "controllers.bisector.c", "cursors.bisector.c");
        // No step accepts a curve in place of a point, so each of the three arguments is a point.
        a.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        b.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        c.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addTransition(a, b);
        addTransition(b, c);
        addFinalTransition(c, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // The collected objects are read as A, B, C, so points[1] is taken as the vertex.
            ICanvasObject[] points = (ICanvasObject[]) collectObjects().toArray(new ICanvasObject[3]);
            IPointObject vertex = (IPointObject) points[1];
            // The ray is created degenerate, with the vertex as both defining points, and the
            // bisector glue set next is given all three points.
            ILineObject ray = ((LineObjectFactory) getApplication().getGlobalFactory().getFactory("line"))
                    .createLine(getActiveSheet(), LineVariant.RAY, vertex, vertex);
            ray.setGlue(new ConstructedLineGlue(ConstructedLineGlue.BISECTOR, points));
            addObject(ray);
        }
    }
}
