/*
 * Opens an expression panel over a new scripting context in which every sheet object is a variable
 * under its uid. A confirmed, non-blank formula becomes a measure. The objects whose uids occur as
 * whole words in the formula become its parents and names, ordered by first appearance. addMeasure
 * adds the measure to the root frame, records it as one undo step and marks the canvas dirty.
 * Subclasses call it with their own caption and undo key.
 */
package controllers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.model.impl.decorative.components.DecorationsComponent;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;
import scripting.ScriptExpression;
import scripting.ScriptType;
import scripting.ScriptingContext;

/**
 * The "calculation" command: a formula typed or built in the calculator over the objects and
 * measures of the sheet becomes a measure, one undo step.
 */
public class CalculationController extends AbstractController {
    public CalculationController() {
        this("calculation");
    }

    /**
     * Lets a subclass such as the parameter command register under its own id.
     */
    protected CalculationController(String id) {
        super(id);
    }

    public void calculate(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        ExpressionPanel calculator = new ExpressionPanel();
        // The uid variables are set on this new context object, not on the sheet's own context
        // object.
        ScriptingContext objects = sheet.getScriptingContext().newContext();
        for (Iterator i = sheet.getObjects().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            objects.setVariable(object.getUid(), object);
        }
        calculator.setNamesResolver(new SheetNameResolver(sheet));
        calculator.setScriptingContext(objects);
        if (JOptionPane.showConfirmDialog(SwixmlBinder.getRootFrame(), calculator,
                SketchpadResources.getString("dialogs.calculation.title"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        ScriptExpression formula = calculator.getSource();
        // Blank text ends quietly. A last error blocks only expression-type formulas; other script
        // types go through.
        if (formula.getSource().trim().length() == 0
                || formula.getType() == ScriptType.EXPRESSION && calculator.getLastError() != null) {
            return;
        }
        // the objects the formula names, in the order they first appear in it
        TreeMap named = new TreeMap();
        for (Iterator i = sheet.getObjects().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            // With \b on both sides and the uid quoted, a uid is not matched inside a longer word:
            // uid p1 is not found in "p12 + 3".
            Matcher m = Pattern.compile("\\b" + Pattern.quote(object.getUid()) + "\\b").matcher(formula.getSource());
            if (m.find()) {
                // Keyed by the offset of the first match, so the map's values run in order of
                // first appearance: in "b + a", b at offset 0 comes before a at offset 4.
                named.put(m.start(), object);
            }
        }
        List parents = new ArrayList(named.values());
        List names = new ArrayList();
        for (Iterator i = parents.iterator(); i.hasNext();) {
            names.add(((ICanvasObject) i.next()).getUid());
        }
        // The caption is null here; ParameterController passes its t-name in this place.
        addMeasure(formula, names, parents, null, "undo.create.calculation");
    }

    /** Puts the measure in the sheet's root frame as one undo step, described by the message of undoKey. */
    protected void addMeasure(ScriptExpression formula, List names, List parents, String caption, String undoKey) {
        ISheet sheet = getActiveSheet();
        IFrame frame = sheet.getRootFrame();
        DecorationsComponent measures = (DecorationsComponent) getApplication().getGlobalFactory().getFactory("component-decorations");
        // The measure is made for the sheet's root frame, not for the frame under the cursor.
        MeasureObject measure = measures.createMeasure(frame, formula, names, parents, caption);
        try {
            frame.addObject(measure);
        } catch (ObjectException e) {
            // A refused add becomes an unchecked error before anything is recorded for undo.
            throw new IllegalStateException(e);
        }
        // Begun and committed at once, so the measure already in the frame becomes one undo step,
        // its message formatted with the measure.
        CanvasObjectUtils.beginUndoAction(sheet, frame, measure,
                SketchpadResources.formatMessage(undoKey, measure)).commit();
        getViewCanvas().setDirty(true);
    }
}
