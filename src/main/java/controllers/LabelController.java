package controllers;

import filters.TypeFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;

/**
 * The label tool: a click on an object shows its label, made the first time; a click on an
 * object whose label is shown hides it. Each click is an undo step.
 */
public class LabelController extends FsmCommand {
    private final AbstractStep object = new SingleFilterSelectionTool("object", "controllers.label.object",
            "cursors.label.object", new TypeFilter(ILabelable.class));
    private ILabelable labelled;

    public LabelController() {
        super("label", "undo.label", true);
        addFinalTransition(object, AbstractStep.DEFAULT_EVENT);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            labelled = (ILabelable) collectObjects().get(0);
            ILabelObject label = labels.LabelUtils.findLabel(labelled);
            // A missing label counts as not shown, so the first click creates it and shows it.
            boolean shown = label != null && label.getVisibility().isVisible();
            // A shown label becomes SUPERHIDDEN; a hidden or missing one becomes VISIBLE.
            labels.LabelUtils.showLabel(labelled, null, shown ? Visibility.SUPERHIDDEN : Visibility.VISIBLE,
                    getActiveSheet(), getTransaction());
        }
    }

    /**
     * Uses the last object labelled; it is null before the first pick.
     */
    protected String getStatusMessage() {
        return SketchpadResources.formatMessage(messageKey, labelled);
    }
}
