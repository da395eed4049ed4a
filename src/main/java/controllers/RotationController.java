package controllers;

import galnovio.BreakTriggerWrapper;
import galnovio.SmartPointTool;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import transform.BaseTransformTool;
import transformations.ConstructedTransformation;
import transformations.TransformationsComponent;

/**
 * Rotation: the objects to rotate (or the selection), then the center and two points A and B; the
 * angle is the one from A to B about the center.
 */
public class RotationController extends BaseTransformTool {

    public RotationController() {
        this("rotation");
    }

    /** The machine of a transformation given by a center and two points; the step keys use id. */
    protected RotationController(String id) {
        // Subclasses reuse this machine under their own id. With id "rotation" the center step
        // uses "controllers.rotation.center" and "cursors.rotation.center".
        super(id);
        SmartPointTool center = new SmartPointTool("center", "controllers." + id + ".center", "cursors." + id + ".center");
        SmartPointTool first = new SmartPointTool("first", "controllers." + id + ".first", "cursors." + id + ".first");
        SmartPointTool second = new SmartPointTool("second", "controllers." + id + ".second", "cursors." + id + ".second");
        // The sources step repeats for each chosen object, and the break event moves on to the
        // center.
        addEventTransition(chooseSourcesState, FsmEvents.CHOSEN, chooseSourcesState);
        addEventTransition(chooseSourcesState, BreakTriggerWrapper.breakEvent, center);
        addTransition(center, first);
        addTransition(first, second);
        // Picking B ends the command.
        addFinalTransition(second, SmartPointTool.defaultEvent);
    }

    protected ConstructedTransformation createTransform() {
        return TransformationsComponent.create(this, 3);
    }
}
