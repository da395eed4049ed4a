/*
 * Asks for a number, with 1 as the default text, and adds a measure of that expression when the
 * text parses. The measure is captioned with the lowest free name t1, t2 and so on. It goes
 * through the calculation command's addMeasure with no names and no parents.
 */
package controllers;

import java.util.Collections;
import java.util.Iterator;

import javax.swing.JOptionPane;

import core.CommandInvocation;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;
import scripting.ScriptExpression;

/**
 * The "parameter" command: a number the user gives becomes a parameter, a measure named t1, t2
 * and so on, for calculations to use.
 */
public class ParameterController extends CalculationController {
    public ParameterController() {
        super("parameter");
    }

    public void newParameter(CommandInvocation event) {
        String value = JOptionPane.showInputDialog(SwixmlBinder.getRootFrame(),
                SketchpadResources.getString("dialogs.parameter.value"), "1");
        if (value == null) {
            return;
        }
        try {
            // This is only a check: a comma is read as a decimal point, so "2,5" passes, but the
            // measure keeps the trimmed text as typed.
            Double.parseDouble(value.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return;
        }
        int n = 1;
        // Takes the first free n: with t1 and t3 taken, the new parameter is t2.
        while (isTaken("t" + n)) {
            n++;
        }
        addMeasure(ScriptExpression.fromExpression(value.trim()), Collections.EMPTY_LIST, Collections.EMPTY_LIST, "t" + n,
                "undo.create.parameter");
    }

    private boolean isTaken(String name) {
        for (Iterator i = getActiveSheet().getObjects().iterator(); i.hasNext();) {
            Object object = i.next();
            // Only measures are checked, and they are compared by display name.
            if (object instanceof MeasureObject && ((MeasureObject) object).getDisplayName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
