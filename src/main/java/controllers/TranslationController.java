package controllers;

import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.Translation;
import transformations.TransformationsComponent;

/**
 * Translation: the objects to translate (or the selection), then the vector's start and end points.
 */
public class TranslationController extends BaseTransformTool {
    private final SmartPointTool first = new SmartPointTool("first", "controllers.translation.first",
            "cursors.translation.first");
    private final SmartPointTool second = new SmartPointTool("second", "controllers.translation.second",
            "cursors.translation.second");

    public TranslationController() {
        super("translation");
        addEventTransition(chooseSourcesState, FsmEvents.CHOSEN, chooseSourcesState);
        addEventTransition(chooseSourcesState, BreakTriggerWrapper.breakEvent, first);
        addTransition(first, second);
        addFinalTransition(second, SmartPointTool.defaultEvent);
    }

    /** The last two points picked, with the label where the last was clicked. */
    protected ConstructedTransformation createTransform() {
        int last = getArgumentsDepth() - 1;
        TransformationsComponent component = TransformationsComponent.of(getActiveSheet());
        return new Translation(component, component.generateUid(getActiveSheet()), (IPointObject) getArgument(last - 1, 0),
                (IPointObject) getArgument(last, 0), (Vector2D) getArgument(last, 1));
    }
}
