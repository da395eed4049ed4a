package controllers;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.KeyStroke;

import filters.StandardFilters;
import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import polygons.PolygonsComponent;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.IPointObject;

/**
 * The polygon tool: the user clicks the vertices (picked, or made on the way, on a curve when one
 * is clicked) and ends with a double click or Enter. Fewer than three distinct vertices make no polygon, and the points made
 * for it go.
 */
public class PolygonController extends FsmCommand {
    private final SmartPointTool point = new SmartPointTool("vertex", "controllers.polygon.vertex", "cursors.polygon.vertex");
    private final BreakTriggerWrapper vertex = new BreakTriggerWrapper(point, KeyStroke.getKeyStroke("ENTER"), true);

    public PolygonController() {
        super("polygon", "undo.create.polygon", true);
        point.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        // The vertex step leads back to itself, so clicks keep adding vertices until the break
        // event of Enter or a double click ends the command.
        addTransition(vertex, vertex);
        addFinalTransition(vertex, BreakTriggerWrapper.breakEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // The LinkedHashSet drops a vertex clicked twice but keeps the click order. The
            // polygon's vertices follow the clicks, and a repeated vertex counts only once toward
            // the three.
            Set vertices = new LinkedHashSet(collectObjects());
            if (vertices.size() < 3) {
                // Too few distinct vertices give no polygon, and the command starts over.
                reset();
                return;
            }
            PolygonsComponent polygons = (PolygonsComponent) getApplication().getGlobalFactory().getFactory("polygon");
            addObject(polygons.createPolygon(getActiveSheet(), (IPointObject[]) vertices.toArray(new IPointObject[0])));
        }
    }
}
