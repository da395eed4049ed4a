package tools;

import java.util.Iterator;

import filters.TypeFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.model.impl.decorative.stroke.StrokeObjectFactory;
import undo.PropertyChangeAction;

/**
 * The marker: a click on a line, circle or curve puts a tick mark on it, in the look of the
 * construction defaults' stroke template; a click on a marked one adds a tick, up to as many as its
 * marks may have. Each click is an undo step.
 */
public class MarkerTool extends FsmCommand {
    private final AbstractStep curve = new SingleFilterSelectionTool("curve", "controllers.marker.curve",
            "cursors.marker.curve", new TypeFilter(IParametricCurveObject.class));
    private IParametricCurveObject marked;

    public MarkerTool() {
        super("marker", "undo.marker", true);
        // There is only one step: a click on a curve finishes the command.
        addFinalTransition(curve, AbstractStep.DEFAULT_EVENT);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // marked is kept for the status message.
            marked = (IParametricCurveObject) collectObjects().get(0);
            DecoratedStroke stroke = strokeOf(marked);
            // With no stroke yet, a new one takes the look of the construction defaults' stroke
            // template before it is added.
            if (stroke == null) {
                StrokeObjectFactory strokes = (StrokeObjectFactory) getApplication().getGlobalFactory().getFactory("component-stroke");
                DecoratedStroke added = strokes.createStroke(getActiveSheet(), marked);
                getApplication().getConstructionDefaults().getStrokeTemplate().setup(added);
                addObject(added);
            } else if (stroke.getStrokesCount() < stroke.getStrokeVariant().getMaxStrokes()) {
                // The count change goes into the command's transaction, so it undoes as one step,
                // like an added stroke.
                getTransaction().add(new PropertyChangeAction(stroke, "strokesCount", stroke.getStrokesCount() + 1));
            }
        }
    }

    /** The stroke on the curve in its frame, or null. */
    private static DecoratedStroke strokeOf(IParametricCurveObject curve) {
        // Only the curve's own frame is searched, and the first stroke found on the curve is
        // taken.
        for (Iterator i = curve.getOwner().getObjects().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            if (object instanceof DecoratedStroke && ((DecoratedStroke) object).getDecoratedCurve() == curve) {
                return (DecoratedStroke) object;
            }
        }
        return null;
    }

    protected String getStatusMessage() {
        // marked is null until the first curve is clicked.
        return SketchpadResources.formatMessage(messageKey, marked);
    }
}
