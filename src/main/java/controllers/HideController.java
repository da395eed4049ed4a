/*
 * Sets visibility HIDDEN on every object of the current selection in one undo transaction and
 * redraws the canvas; an empty selection does nothing.
 */
package controllers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.CommandInvocation;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.Visibility;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

/**
 * The "hide" command: the selected objects are hidden, one undo step.
 */
public class HideController extends AbstractController {
    public HideController() {
        super("hide");
    }

    public void hide(CommandInvocation event) {
        ISheet sheet = getActiveSheet();
        // Copied first, because the selection is cleared below while the list is still needed.
        List selected = new ArrayList(sheet.getSelection().list());
        if (selected.isEmpty()) {
            return;
        }
        // Cleared before hiding, so the hidden objects do not stay selected.
        sheet.getSelection().clear();
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        for (Iterator i = selected.iterator(); i.hasNext();) {
            transaction.add(new PropertyChangeAction(i.next(), "visibility", Visibility.HIDDEN));
        }
        transaction.commit(SketchpadResources.formatUndo("undo.hide", selected));
        getViewCanvas().setDirty(true);
    }
}
