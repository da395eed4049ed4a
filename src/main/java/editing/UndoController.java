/*
 * Keeps the undo and redo commands enabled in step with the undo history of whichever sheet is
 * active. bindCommand also binds "redo" and caches both commands; attachTo subscribes to sheet
 * switches, and each switch moves this change listener from the previous sheet's undo manager to
 * the new one, then recomputes both enabled states from canUndo and canRedo.
 */
package editing;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.pietschy.command.ActionCommand;
import org.pietschy.command.CommandManager;

import controllers.AbstractController;
import core.CanvasContext;
import core.CommandInvocation;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbookSheetListener;
import rus.sketchpad.helpers.ViewUpdater;
import undo.UndoManager;

/**
 * The "undo" and "redo" commands of the active sheet's undo history; each is enabled while there
 * is a step to take back or to do again.
 */
public class UndoController extends AbstractController implements ChangeListener, IWorkbookSheetListener {
    private ActionCommand undoCommand;
    private ActionCommand redoCommand;
    private UndoManager undoManager;

    public UndoController() {
        super("undo");
    }

    @Override
    protected void bindCommand() {
        super.bindCommand();
        bind("redo");
        CommandManager cman = getActionDispatcher().getCommandManager();
        undoCommand = cman.getCommand("undo");
        redoCommand = cman.getCommand("redo");
    }

    @Override
    public void attachTo(IApplicationGlobal global, CanvasContext canvas) {
        super.attachTo(global, canvas);
        // Removing before adding means attaching again still leaves this listener registered only
        // once.
        getWorkbook().removeWorkbookSheetsListener(this);
        getWorkbook().addWorkbookSheetsListener(this);
        // Sets up the current sheet right away, because no sheet-switch event will come for it.
        activeSheetChanged(null, getActiveSheet());
    }

    public void sheetListChanged() {
    }

    /** Follows the undo history of the new active sheet. */
    public void activeSheetChanged(ISheet oldSheet, ISheet newSheet) {
        if (undoManager != null) {
            undoManager.removeChangeListener(this);
        }
        undoManager = newSheet == null ? null : newSheet.getUndoManager();
        if (undoManager != null) {
            undoManager.addChangeListener(this);
        }
        // Recomputes with a null event; with no active sheet, undoManager is null and both
        // commands are disabled.
        stateChanged(null);
    }

    public void stateChanged(ChangeEvent e) {
        undoCommand.setEnabled(undoManager != null && undoManager.canUndo());
        redoCommand.setEnabled(undoManager != null && undoManager.canRedo());
    }

    /** Takes back the last step, unless a transaction is still open. */
    public void undo(CommandInvocation event) {
        if (!undoManager.isInProgress() && undoManager.canUndo()) {
            undoManager.undo();
            // The undone step may have moved or removed objects, so the views are redrawn.
            ViewUpdater.update();
        }
    }

    public void redo(CommandInvocation event) {
        if (!undoManager.isInProgress() && undoManager.canRedo()) {
            undoManager.redo();
            ViewUpdater.update();
        }
    }
}
