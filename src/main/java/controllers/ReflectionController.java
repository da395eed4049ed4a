package controllers;

import galnovio.BreakTriggerWrapper;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.Vector2D;
import states.ObjectChooser;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.Reflection;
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

    /** The line picked last, with the label where it was clicked. */
    protected ConstructedTransformation createTransform() {
        int last = getArgumentsDepth() - 1;
        TransformationsComponent component = TransformationsComponent.of(getActiveSheet());
        return new Reflection(component, component.generateUid(getActiveSheet()), (ILineObject) getArgument(last, 0),
                (Vector2D) getArgument(last, 1));
    }
}
