package controllers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import filters.ObjectFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.model.impl.decorative.components.DecorationsComponent;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;
import scripting.ScriptExpression;

/**
 * A measuring tool: its steps pick an object each, and the measure made of them, the calculator's
 * function of the tool over their names ("length(line1)"), is shown with the other measures.
 */
public class MeasuringController extends FsmCommand {
    private final String function;

    /**
     * steps must not be empty: steps[steps.length - 1] would throw.
     */
    protected MeasuringController(String id, String function, AbstractStep[] steps) {
        super(id, "undo.create." + id, true);
        this.function = function;
        // The steps are chained in order. With three steps this gives 0 to 1 and 1 to 2, and step
        // 2 ends the command.
        for (int i = 0; i + 1 < steps.length; i++) {
            addTransition(steps[i], steps[i + 1]);
        }
        addFinalTransition(steps[steps.length - 1], AbstractStep.DEFAULT_EVENT);
    }

    /** The step of one object the filter accepts; its messages are controllers.id.name and cursors.id.name. */
    protected static AbstractStep pick(String id, String name, ObjectFilter filter) {
        return new SingleFilterSelectionTool(name, "controllers." + id + "." + name, "cursors." + id + "." + name, filter);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // The measure and any labels shown for it form one undo step.
            addObject(measure(collectObjects()));
        }
    }

    /** The measure of the objects, its names their uids; their labels shown when the label defaults ask. */
    protected MeasureObject measure(List objects) {
        List names = new ArrayList();
        for (Iterator i = objects.iterator(); i.hasNext();) {
            names.add(((ICanvasObject) i.next()).getUid());
        }
        // Labels are shown in the same transaction as the measure. Objects that are not labelable
        // are skipped.
        if (getApplication().getConstructionDefaults().getLabelTemplate().isAutoLabelMeasured()) {
            for (Iterator i = objects.iterator(); i.hasNext();) {
                Object measured = i.next();
                if (measured instanceof ILabelable) {
                    labels.LabelUtils.showLabel((ILabelable) measured, null, Visibility.VISIBLE, getActiveSheet(), getTransaction());
                }
            }
        }
        DecorationsComponent measures = (DecorationsComponent) getApplication().getGlobalFactory().getFactory("component-decorations");
        // Parents are the picked objects in step order, matching names.
        return measures.createMeasure(getTargetFrame(), ScriptExpression.fromExpression(formula(names)), names, objects, null);
    }

    /** The tool's function of the names: "distance(point1; point2)". */
    protected String formula(List names) {
        // The separator is "; ". A single name gives e.g. length(line1).
        return function + "(" + String.join("; ", names) + ")";
    }
}
