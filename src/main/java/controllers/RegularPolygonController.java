package controllers;

import java.util.List;

import filters.StandardFilters;
import galnovio.SmartPointTool;
import polygons.PolygonsComponent;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.dialogs.SpinnerDialog;
import rus.sketchpad.model.IPointObject;

/**
 * The regular polygon tool: two points (picked or made on the way) give one side, and the
 * polygon with n sides is built on it counter-clockwise. With n = 0 the number of sides is asked
 * for once the second point is picked; Cancel makes no polygon.
 */
public class RegularPolygonController extends FsmCommand {
    private final int sides;
    private final SmartPointTool first;
    private final SmartPointTool second;

    public RegularPolygonController(String typeId, String undoKey, int n) {
        super(typeId, undoKey, true);
        sides = n;
        first = new SmartPointTool("first", "controllers.regularpolygon.first", "cursors.regularpolygon.first");
        second = new SmartPointTool("second", "controllers.regularpolygon.second", "cursors.regularpolygon.second");
        first.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        second.setAdditionalCurveFilter(StandardFilters.ACCEPT_NONE);
        addTransition(first, second);
        addFinalTransition(second, SmartPointTool.defaultEvent);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            List points = collectObjects();
            // The dialog is shown only when n is 0. A cancel gives 0, which the n < 3 test turns
            // into a reset with no polygon.
            int n = sides == 0 ? askSides() : sides;
            // Points are compared by identity. The same point picked twice would make a side of
            // zero length, so no polygon is built.
            if (n < 3 || points.get(0) == points.get(1)) {
                reset();
                return;
            }
            PolygonsComponent polygons = (PolygonsComponent) getApplication().getGlobalFactory().getFactory("polygon");
            // The side runs from the first point picked to the second. The order sets on which
            // side of it the polygon is built.
            addObject(polygons.createRegularPolygon(getActiveSheet(), (IPointObject) points.get(0), (IPointObject) points.get(1), n));
        }
    }

    /** The number of sides the user chose, or 0 when cancelled. */
    private int askSides() {
        SpinnerDialog dialog = new SpinnerDialog(SwixmlBinder.getRootFrame(),
                SketchpadResources.getString("dialogs.regularpolygon.title"),
                SketchpadResources.getString("dialogs.regularpolygon.sides"), 5, 3, 100);
        // Cancel gives 0, which callers must treat as "no polygon".
        return dialog.showDialog() ? dialog.getValue() : 0;
    }
}
