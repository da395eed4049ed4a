package controllers;

import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.Rotation;
import transformations.TransformationsComponent;

/**
 * Rotation: the objects to rotate (or the selection), then the center, a point A and a point B;
 * the angle is the one from A to B about the center.
 */
public class RotationController extends BaseTransformTool {
    private final SmartPointTool center = new SmartPointTool("center", "controllers.rotation.center", "cursors.rotation.center");
    private final SmartPointTool first = new SmartPointTool("first", "controllers.rotation.first", "cursors.rotation.first");
    private final SmartPointTool second = new SmartPointTool("second", "controllers.rotation.second", "cursors.rotation.second");

    public RotationController() {
        super("rotation");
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
        return new Rotation(component, component.generateUid(getActiveSheet()), (IPointObject) getArgument(last - 2, 0),
                (IPointObject) getArgument(last - 1, 0), (IPointObject) getArgument(last, 0), (Vector2D) getArgument(last, 1));
    }
}
