/*
 * Keeps the "delete" command enabled only while the active sheet has a non-empty selection, and
 * deletes that selection as one undoable step. It listens both to the active sheet's selection and
 * to the workbook, so when the active sheet changes the selection listener moves with it.
 * deleteSelection orders the selected objects against every object on the sheet and gathers
 * objects that depend on them. The user confirms which of those dependents to delete too, and each
 * removable object is then queued as a RemoveObjectEdit in a single undo transaction while a wait
 * cursor is shown.
 */
package app.tools;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.pietschy.command.ActionCommand;

import controllers.AbstractController;
import core.CanvasContext;
import core.CommandInvocation;
import undo.RemoveObjectEdit;
import undo.UndoManager;
import undo.UndoTransaction;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.global.IWorkbookSheetListener;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.dialogs.ObjectChooserDialog;
import rus.sketchpad.helpers.ViewUpdater;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.view.SketchCanvas;

public class DeleteCommand extends AbstractController implements ChangeListener, IWorkbookSheetListener {
	
	/**
	 * Looked up in bindCommand and used by stateChanged, so bindCommand must run before any
	 * selection event arrives.
	 */
	private ActionCommand deleteCommand;

	public DeleteCommand() {
		super("delete");
	}

	@Override
	protected void bindCommand() {

		super.bindCommand();

		deleteCommand = getApplication().getViewManager().getCommandManager().getCommand("delete");
	}

	@Override
	public void attachTo(IApplicationGlobal global, CanvasContext canvas) {
		super.attachTo(global, canvas);

		IWorkbook book = getWorkbook();
		// Removing before adding keeps this listener registered once even if attachTo runs again
		// for the same workbook.
		book.removeWorkbookSheetsListener(this);
		book.addWorkbookSheetsListener(this);

		ISheet sheet = getActiveSheet();
		ISelection selection = sheet.getSelection();
		// Same remove-then-add pattern for the selection, so repeated attach calls do not stack
		// listeners.
		selection.removeChangeListener(this);
		selection.addChangeListener(this);
		// Passing null syncs the command's enabled state at once; stateChanged ignores its event
		// argument.
		stateChanged(null);
	}

	/**
	 * True while the active sheet's undo manager is mid-operation or the action dispatcher is
	 * disabled; deleteSelection then does nothing.
	 */
	private boolean isBusy() {
		ISheet sheet = getActiveSheet();
		UndoManager undoManager = sheet.getUndoManager();

		boolean busy = undoManager.isInProgress();
		busy |= !getActionDispatcher().isEnabled();
		return busy;
	}

	public void stateChanged(ChangeEvent e) {
		final ISheet activeSheet = getActiveSheet();
		final ISelection selection = activeSheet.getSelection();
		final boolean empty = selection.empty();
		deleteCommand.setEnabled(!empty);
	}

	public void sheetListChanged() {
		// NOP
	}

	/**
	 * Moves the selection listener from the old sheet to the new one; either sheet may be null,
	 * and the enabled state is refreshed only when there is a new sheet.
	 */
	public void activeSheetChanged(ISheet oldSheet, ISheet newSheet) {

		if (oldSheet != null) {
			ISelection oldSelection = oldSheet.getSelection();
			oldSelection.removeChangeListener(this);
		}

		if (newSheet != null) {
			ISelection newSelection = newSheet.getSelection();
			newSelection.addChangeListener(this);
			stateChanged(null);
		}
	}

	public void deleteSelection(CommandInvocation event) {

		if (isBusy()) {
			return;
		}

		final ISheet activeSheet = getActiveSheet();

		final ISelection sheetSelection = activeSheet.getSelection();
		// work on a copy of the current selection
		List<ICanvasObject> currentSelection = new ArrayList<ICanvasObject>(sheetSelection.list());

		UndoManager undoManager = activeSheet.getUndoManager();

		List<ICanvasObject> allObjects = CanvasObjectUtils.getAllObjects(activeSheet.getRootFrame());
		// The selection is ordered against every object reachable from the sheet's root frame, and
		// later steps walk objects in this order.
		List<ICanvasObject> uOrder = CanvasObjectUtils.topologicalOrderWith(currentSelection,
				allObjects, true);

		// collect the objects that use the deleted ones
		Set<ICanvasObject> toRemove = new HashSet<ICanvasObject>();

		for (Object o : uOrder) {
			ICanvasObject obj = (ICanvasObject) o;
			Collection<DependencyRegistry> usedBy = obj.getDependencyTracker()
					.getDependencies(DependencyChange.USED_BY);
			for (DependencyRegistry d : usedBy) {
				if (d.getImpersonatedObject() instanceof ICanvasObject) {
					toRemove.add((ICanvasObject) d.getImpersonatedObject());
				}
			}
		}

		// Objects already being deleted are dropped, so the dialog lists only extra dependents.
		// For example, if A is used by B and both are selected, B is not offered again.
		toRemove.removeAll(uOrder);

		if (!toRemove.isEmpty()) {
			List<ICanvasObject> theList = new ArrayList<ICanvasObject>(toRemove);
			ObjectChooserDialog questionDialog = new ObjectChooserDialog(
					SwixmlBinder.getRootFrame(), theList, theList);
			questionDialog.setTableLabel(SketchpadResources
					.getString("controllers.delete.remove-scripts.info"));
			questionDialog.setVisible(true);

			// Cancelling the dialog aborts the whole deletion, including the originally selected
			// objects.
			if (!questionDialog.wasOkPressed()) {
				return;
			}

			// The objects the user keeps ticked in the dialog are appended after the ordered
			// selection, so they are deleted last.
			uOrder.addAll((List<ICanvasObject>) questionDialog.getReturnValue());
		}

		SketchCanvas viewCanvas = getViewCanvas();

		// we might take a while
		UndoTransaction undoer = undoManager.beginTransaction(this);
		// The cursor is saved before the try so the finally block can always restore it.
		Cursor previous = viewCanvas.getCursor();
		try {
			viewCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			for (Object o : uOrder) {
				ICanvasObject obj = (ICanvasObject) o;
				// Objects that are not removable on this sheet get no edit, but the undo
				// description is still built from the full list.
				if (CanvasObjectUtils.isRemovable(obj, activeSheet)) {
					undoer.add(new RemoveObjectEdit(obj));
				}
			}

			undoer.setDescription(SketchpadResources.formatUndo("undo.remove.description", uOrder));
			undoer.commit();
		} finally {
			undoer.rollback();
			viewCanvas.setCursor(previous);
		}
		// Views are refreshed only after the transaction has ended and the cursor has been
		// restored.
		ViewUpdater.update();
	}
}
