package drawing;

import java.util.List;

import E.CurveGlue;
import curves.CurveEnvironment;
import filters.ObjectFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import states.ObjectChooser;

/**
 * The locus tool: click the traced point, then the driver, a point on a curve that the traced
 * point depends on; the locus is the curve the traced point draws while the driver runs along
 * its curve.
 */
public class LocusController extends FsmCommand {
    private final ObjectChooser traced = new ObjectChooser("traced", "controllers.locus.traced",
            "cursors.locus.traced", IPointObject.class);

    private final SingleFilterSelectionTool driver = new SingleFilterSelectionTool("driver",
            "controllers.locus.driver", "cursors.locus.driver", new ObjectFilter() {
                public boolean evaluate(ICanvasObject object) {
                    // Argument 0 of step 0 is the traced point; while it is null, no object passes
                    // as a driver.
                    ICanvasObject point = (ICanvasObject) getArgument(0, 0);
                    // A driver must be glued to a curve (its glue is a CurveGlue), and the traced
                    // point must depend on it.
                    return object.getGlue() instanceof CurveGlue && point != null && point.doesDependOn(object);
                }
            });

    public LocusController() {
        super("locus", "undo.create.locus", true);
        addEventTransition(traced, FsmEvents.CHOSEN, driver);
        addFinalTransition(driver, AbstractStep.DEFAULT_EVENT);
    }

    protected void onArgument(Object arg) {
        // Only the final transition finishes the command; arguments before it just advance the
        // steps.
        if (isFinished()) {
            // get(0) is passed as the traced point and get(1) as the driver; both are cast to
            // IPointObject.
            List points = collectObjects();
            CurveEnvironment curves = (CurveEnvironment) getApplication().getGlobalFactory().getFactory("curve");
            addObject(curves.createLocus(getActiveSheet(), (IPointObject) points.get(0), (IPointObject) points.get(1)));
        }
    }
}
