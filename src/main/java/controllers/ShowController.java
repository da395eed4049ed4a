/*
 * Makes hidden objects of the active sheet visible in one undo transaction. Each object gets a
 * PropertyChangeAction that sets "visibility" to VISIBLE, and the canvas is then marked dirty. If
 * nothing qualifies, no transaction is begun.
 */
package controllers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.Visibility;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

/**
 * The "show" command: every hidden object of the sheet is shown again, one undo step. A label that
 * is hidden with its object is shown with it.
 */
public class ShowController extends AbstractController {
    public ShowController() {
        super("show");
    }

    public void showAll(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        List hidden = new ArrayList();
        for (Iterator i = sheet.getObjects().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            // A hidden label is skipped when its first parent is hidden too. For example, a hidden
            // point with a hidden label gets one action, for the point alone.
            if (object.getVisibility() == Visibility.HIDDEN && !(object instanceof ILabelObject
                    && ((ICanvasObject) object.getParents().get(0)).getVisibility() == Visibility.HIDDEN)) {
                hidden.add(object);
            }
        }
        // Returning here keeps an empty step out of the undo history.
        if (hidden.isEmpty()) {
            return;
        }
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        for (Iterator i = hidden.iterator(); i.hasNext();) {
            transaction.add(new PropertyChangeAction(i.next(), "visibility", Visibility.VISIBLE));
        }
        transaction.commit(SketchpadResources.formatUndo("undo.show", hidden));
        getViewCanvas().setDirty(true);
    }
}
