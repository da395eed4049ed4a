package controllers;

import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.Dilation;
import transformations.TransformationsComponent;

/**
 * Dilation: the objects to dilate (or the selection), then the center, a point A and a point B;
 * the ratio is |CB|/|CA|.
 */
public class DilationController extends BaseTransformTool {
    private final SmartPointTool center = new SmartPointTool("center", "controllers.dilation.center", "cursors.dilation.center");
    private final SmartPointTool first = new SmartPointTool("first", "controllers.dilation.first", "cursors.dilation.first");
    private final SmartPointTool second = new SmartPointTool("second", "controllers.dilation.second", "cursors.dilation.second");

    public DilationController() {
        super("dilation");
        addEventTransition(chooseSourcesState, FsmEvents.CHOSEN, chooseSourcesState);
        addEventTransition(chooseSourcesState, BreakTriggerWrapper.breakEvent, center);
        addTransition(center, first);
        addTransition(first, second);
        addFinalTransition(second, SmartPointTool.defaultEvent);
    }

    /** The last three points picked, with the label where the last was clicked. */
    protected ConstructedTransformation createTransform() {
        int last = getArgumentsDepth() - 1;
        TransformationsComponent component = TransformationsComponent.of(getActiveSheet());
        return new Dilation(component, component.generateUid(getActiveSheet()), (IPointObject) getArgument(last - 2, 0),
                (IPointObject) getArgument(last - 1, 0), (IPointObject) getArgument(last, 0), (Vector2D) getArgument(last, 1));
    }
}
