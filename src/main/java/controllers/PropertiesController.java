/*
 * Lets the user edit one canvas object's properties through two steps: the object step accepts an
 * object of any kind, and when it arrives as an argument the editor step opens on it. The command
 * ends on the editor's default event. It can start from the selection only when exactly one
 * selected object is accepted.
 */
package controllers;

import java.util.List;

import events.ControlEvent;
import filters.StandardFilters;
import galnovio.PropertiesEditorTool;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;

/**
 * The properties command: the selected object, or the object clicked, is edited in its properties
 * dialog; the changes kept by OK are one undo step.
 */
public class PropertiesController extends FsmCommand {
    private final AbstractStep object = new SingleFilterSelectionTool("object", "controllers.properties.object",
            "cursors.properties.object", StandardFilters.ACCEPT_ALL);
    private final PropertiesEditorTool editor = new PropertiesEditorTool("editor", "controllers.properties.editor",
            null);
    /**
     * The object handed to the editor and used to format the status message; it stays null until
     * an object has been picked.
     */
    private ICanvasObject edited;

    public PropertiesController() {
        super("properties", "undo.set-properties.description.single", true);
        setCommandModeMixed(true);
        addTransition(object, editor);
        addFinalTransition(editor, AbstractStep.DEFAULT_EVENT);
    }

    /** One selected object is edited at once. */
    protected boolean canBegin(ControlEvent event) {
        List selected = getActiveSheet().getSelection().list();
        return selected.size() == 1 && acceptArgument(selected.get(0));
    }

    protected void onArgument(Object arg) {
        // Edits only before the machine has finished and only when the argument is a canvas
        // object; the editor records its changes in this command's transaction.
        if (!isFinished() && arg instanceof ICanvasObject) {
            edited = (ICanvasObject) arg;
            editor.edit(edited, getTransaction());
        }
    }

    protected String getStatusMessage() {
        return SketchpadResources.formatMessage(messageKey, edited);
    }
}
