/*
 * Reflects chosen objects in a line. The source state loops on each CHOSEN event, and a break
 * event moves on to the line step, which accepts only ILineObject. Choosing the line ends the
 * command, and createTransform passes 1 to TransformationsComponent.create.
 */
package controllers;

import galnovio.BreakTriggerWrapper;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.ILineObject;
import states.ObjectChooser;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.TransformationsComponent;

/**
 * Reflection: the objects to reflect (or the selection), then the mirror line.
 */
public class ReflectionController extends BaseTransformTool {
    private final ObjectChooser line = new ObjectChooser("line", "controllers.reflection.line",
            "cursors.reflection.line", ILineObject.class);

    public ReflectionController() {
        super("reflection");
        addEventTransition(chooseSourcesState, FsmEvents.CHOSEN, chooseSourcesState);
        addEventTransition(chooseSourcesState, BreakTriggerWrapper.breakEvent, line);
        addFinalTransition(line, FsmEvents.CHOSEN);
    }

    protected ConstructedTransformation createTransform() {
        return TransformationsComponent.create(this, 1);
    }
}
