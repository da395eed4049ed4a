/*
 * A two-step machine: a chooser takes a line, and its CHOSEN event moves on to a point step that
 * takes or makes a point and ends the command. The result is a full line created through that
 * point alone. It gets a constructed-line glue of the stored type over the point and the picked
 * line. The parallel subclass changes only the command id and the glue type.
 */
package controllers;

import filters.StandardFilters;
import galnovio.SmartPointTool;
import geometry.ConstructedLineGlue;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import states.ObjectChooser;

/**
 * The perpendicular tool: a line, then the point the perpendicular goes through. The parallel
 * tool is the same with the other glue.
 */
public class PerpendicularController extends FsmCommand {
    /**
     * The glue kind passed to ConstructedLineGlue: perpendicular here, parallel in the subclass.
     */
    private final String glueType;

    public PerpendicularController() {
        this("perpendicular", ConstructedLineGlue.PERPENDICULAR);
    }

    protected PerpendicularController(String typeId, String glueType) {
        super(typeId, "undo.create." + typeId, true);
        this.glueType = glueType;
        // typeId builds the undo key and every message and cursor key: "parallel" gives
        // controllers.parallel.line.
        ObjectChooser line = new ObjectChooser("line", "controllers." + typeId + ".line", "cursors." + typeId + ".line",
                ILineObject.class);
        SmartPointTool point = new SmartPointTool("point", "controllers." + typeId + ".point",
                "cursors." + typeId + ".point");
        // The point step takes no curve, so the second argument is always a point.
        point.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addEventTransition(line, FsmEvents.CHOSEN, point);
        addFinalTransition(point, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // The collected objects are read as line first, then point.
            ICanvasObject line = (ICanvasObject) collectObjects().get(0);
            IPointObject point = (IPointObject) collectObjects().get(1);
            ILineObject result = ((LineObjectFactory) getApplication().getGlobalFactory().getFactory("line"))
                    .createLine(getActiveSheet(), LineVariant.LINE, point, point);
            // The glue's array holds the point first and the line second.
            result.setGlue(new ConstructedLineGlue(glueType, new ICanvasObject[] {point, line}));
            addObject(result);
        }
    }
}
