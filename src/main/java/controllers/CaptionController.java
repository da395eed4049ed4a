/*
 * A one-step machine whose only step takes an object that is labelable or is itself a label. For a
 * label, the object edited is the label's parent, found through the label's glue. The new text is
 * asked for in a dialog prefilled with the current label. It is recorded in the command's
 * transaction as a change of the label property. The edited object is kept for the status message.
 */
package controllers;

import javax.swing.JOptionPane;

import filters.AnyOfTypesFilter;
import galnovio.SingleFilterSelectionTool;
import label.LabelGlue;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import undo.PropertyChangeAction;

/**
 * The caption tool: a click on an object or on its label asks for the object's new label text,
 * an undo step.
 */
public class CaptionController extends FsmCommand {
    private final AbstractStep object = new SingleFilterSelectionTool("object", "controllers.caption.object",
            "cursors.caption.object", new AnyOfTypesFilter(ILabelable.class, ILabelObject.class));
    private ILabelable captioned;

    public CaptionController() {
        super("caption", "undo.caption", true);
        addFinalTransition(object, AbstractStep.DEFAULT_EVENT);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            ICanvasObject picked = (ICanvasObject) collectObjects().get(0);
            // A picked label must carry a LabelGlue; its parent is the object whose label is
            // edited.
            captioned = picked instanceof ILabelObject ? ((LabelGlue) picked.getGlue()).getParent() : (ILabelable) picked;
            String text = (String) JOptionPane.showInputDialog(SwixmlBinder.getRootFrame(),
                    SketchpadResources.getString("dialogs.caption.text"), SketchpadResources.getString("commands.caption"),
                    JOptionPane.PLAIN_MESSAGE, null, null, captioned.getLabel());
            // Cancel returns null, and unchanged text adds nothing, so neither leaves a change in
            // the transaction.
            if (text != null && !text.equals(captioned.getLabel())) {
                getTransaction().add(new PropertyChangeAction(captioned, "label", text));
            }
        }
    }

    protected String getStatusMessage() {
        // Formats with the object from the last finished pick.
        return SketchpadResources.formatMessage(messageKey, captioned);
    }
}
