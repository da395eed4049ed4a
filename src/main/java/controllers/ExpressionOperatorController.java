package controllers;

import java.util.List;

import filters.TypeFilter;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;

/**
 * A calculation "a op b" of two measures picked in turn, each step with its message and cursor
 * text.
 */
public class ExpressionOperatorController extends MeasuringController {
    private final String operator;

    public ExpressionOperatorController(String typeId, String operator, String cursor1, String message1,
            String cursor2, String message2) {
        // Takes no function name, because formula is overridden below. Both steps accept measures
        // only.
        super(typeId, null, new AbstractStep[] {
                new SingleFilterSelectionTool("first", message1, cursor1, new TypeFilter(MeasureObject.class)),
                new SingleFilterSelectionTool("second", message2, cursor2, new TypeFilter(MeasureObject.class))});
        this.operator = operator;
    }

    /**
     * For names m1 and m2 and operator "+", this gives "m1 + m2".
     */
    protected String formula(List names) {
        return names.get(0) + " " + operator + " " + names.get(1);
    }
}
