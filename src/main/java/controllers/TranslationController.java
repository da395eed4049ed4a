/*
 * Translates chosen objects. The source state loops on CHOSEN, and a break event moves on to the
 * first point step. After the second point, its default event ends the command. createTransform
 * passes 2 to TransformationsComponent.create.
 */
package controllers;

import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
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

    protected ConstructedTransformation createTransform() {
        return TransformationsComponent.create(this, 2);
    }
}
