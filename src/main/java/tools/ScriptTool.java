/*
 * Clicks on objects build an ordered list that the sheet selection mirrors, and a click on empty
 * canvas turns that list into a script button in the frame under the click. mousePressed drives
 * it: a hit adds to chosen and to the selection, skipping repeats; a miss calls findTemplate, then
 * makeButton, then cancelAction, which empties both. performCommand empties the list but leaves
 * the selection.
 */
package tools;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.tools.ScriptContext;
import app.tools.ScriptTemplate;
import control.CommandEvent;
import control.MouseUtil;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ButtonObject;
import rus.sketchpad.model.impl.decorative.components.DecorationsComponent;
import scripting.ScriptExpression;
import scripting.ScriptType;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;

/**
 * The script tool: clicks on objects choose them, in order, for a script; a click elsewhere puts
 * a button there whose action script the first template that takes the chosen objects makes from
 * them. Where no template takes them nothing is made and the choice starts again, as it does
 * after a button (one undo step) and on Escape.
 */
public class ScriptTool extends BaseCanvasTool {
    /**
     * Gives the active sheet and the ordered templates that findTemplate searches.
     */
    private final ScriptContext context;
    /**
     * Objects in click order without repeats; each one is also in the sheet selection, which is
     * why cancelAction clears the two together.
     */
    private final List chosen = new ArrayList();

    public ScriptTool(ScriptContext context) {
        super("script", "SINGLESELECTION_CURSOR");
        this.context = context;
    }

    public void performCommand(CommandEvent cmd) {
        super.performCommand(cmd);
        // Activating the tool drops an earlier choice; only the list is cleared here, not the
        // selection.
        chosen.clear();
    }

    public void mousePressed(MouseEvent e) {
        if (!MouseUtil.isSelectButton(e)) {
            return;
        }
        ISheet sheet = context.getActiveSheet();
        ICanvasObject object = objectAt(e.getPoint());
        if (object != null) {
            // A second click on a chosen object changes neither order nor selection, but the count
            // is still shown.
            if (!chosen.contains(object)) {
                chosen.add(object);
                sheet.getSelection().add(object);
            }
            showStatus(SketchpadResources.formatMessage("controllers.script.chosen", chosen.size()));
        } else {
            IFrame frame = getViewCanvas().getFrame(e.getPoint());
            ScriptTemplate template = findTemplate();
            if (template == null) {
                showStatus(SketchpadResources.getString("controllers.script.no-template"));
            } else {
                // The button goes at the click converted into the frame's own space, not the root
                // space.
                makeButton(sheet, frame, template, frame.getSpace().toModel(e.getPoint()));
                showHint();
            }
            // Runs on both outcomes, so a failed search also throws the choice away.
            cancelAction();
        }
        getViewCanvas().setDirty(true);
    }

    private ScriptTemplate findTemplate() {
        for (Iterator i = context.getTemplates().iterator(); i.hasNext();) {
            ScriptTemplate template = (ScriptTemplate) i.next();
            // The first template that accepts wins, so the context's template order decides when
            // several would take the same objects.
            if (template.accepts(chosen)) {
                return template;
            }
        }
        return null;
    }

    private void makeButton(ISheet sheet, IFrame frame, ScriptTemplate template, Vector2D origin) {
        DecorationsComponent decorations = (DecorationsComponent) getApplication().getGlobalFactory()
                .getFactory("component-decorations");
        // The template builds its JavaScript from the chosen objects in click order.
        ButtonObject button = decorations.createButton(sheet, origin, template.getName(),
                new ScriptExpression(ScriptType.JAVA_SCRIPT, template.buildScript(chosen)));
        try {
            frame.addObject(button);
        } catch (ObjectException ex) {
            // A failed add ends here unchecked, before any undo step is opened.
            throw new IllegalStateException(ex);
        }
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        // The button is already in the frame; this edit only records that, so undo removes it and
        // redo adds it back.
        transaction.add(new CanvasObjectEdit(frame, button));
        transaction.commit(SketchpadResources.formatMessage("undo.create.button", button));
    }

    /** The choice starts again. */
    public void cancelAction() {
        super.cancelAction();
        // When nothing was chosen, the selection is not touched.
        if (!chosen.isEmpty()) {
            context.getActiveSheet().getSelection().clear();
            chosen.clear();
        }
    }
}
