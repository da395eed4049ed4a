/*
 * Exercises the UndoManager of a fresh workbook's active sheet. Transactions apply actions at once
 * and become undo steps on commit, and rollback reverts only uncommitted work. Moves, property
 * changes, additions and removals are each undone and redone, using Dot as a minimal canvas object
 * whose moves can be checked directly.
 */
package undo;

import static org.junit.Assert.*;

import org.junit.Test;

import core.CanvasObjectBase;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.ModeSettings;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.styles.FrameStyle;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.StyleFactory;

public class UndoTest {
    private final ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
    private final UndoManager history = sheet.getUndoManager();
    private final IFrameObject root = sheet.getRootFrame();

    /** A canvas object that only keeps where it was moved. */
    private static class Dot extends CanvasObjectBase {
        Vector2D at = new Vector2D(0, 0);

        Dot() {
            super(null, "dot", "Dot", "d", (Style) StyleFactory.getInstance().createDefault(PointStyle.class), null);
        }

        public Vector2D move(Vector2D v) {
            at = new Vector2D(at.x + v.x, at.y + v.y);
            return new Vector2D(0, 0);
        }
    }

    @Test
    public void transactionCommitsUndoesAndRedoes() {
        Dot dot = new Dot();
        UndoTransaction tx = history.beginTransaction(this);
        // A new transaction counts as in progress only once something is added to it.
        assertFalse(history.isInProgress());
        tx.add(new MoveAction(dot, new Vector2D(1, 2)));
        tx.add(new PropertyChangeAction(sheet, "rootFrame.style.drawAxis", Boolean.FALSE));
        // Actions take effect when added, before any commit.
        assertEquals(new Vector2D(1, 2), dot.at);
        assertTrue(history.isInProgress());
        tx.commit("move");
        assertFalse(history.isInProgress());
        assertEquals("Undo move", history.getUndoPresentationName());
        // One undo reverses both actions of the step and returns the axis to its default of drawn;
        // nothing older is left to undo.
        history.undo();
        assertEquals(new Vector2D(0, 0), dot.at);
        assertTrue(((FrameStyle) root.getStyle()).isDrawAxis());
        assertFalse(history.canUndo());
        history.redo();
        assertEquals(new Vector2D(1, 2), dot.at);
        assertFalse(((FrameStyle) root.getStyle()).isDrawAxis());
    }

    /** SelectTool keeps one transaction open and commits it again and again. */
    @Test
    public void rollbackUndoesOnlyWhatIsNotCommitted() {
        UndoTransaction tx = history.beginTransaction(this);
        tx.add(new PropertyChangeAction(sheet, "settings.autoresize", Boolean.FALSE));
        // After this commit, rollback has nothing uncommitted and leaves autoresize off.
        tx.commit();
        tx.rollback();
        assertFalse(sheet.getSettings().isAutoresize());
        tx.add(new PropertyChangeAction(sheet, "settings.showHidden", Boolean.TRUE));
        // Once detached from the manager, the transaction no longer keeps it in progress, yet
        // rollback still reverts its uncommitted showHidden change.
        history.removeTransaction(tx);
        assertFalse(history.isInProgress());
        tx.rollback();
        assertFalse(sheet.getSettings().isShowHidden());
        // The step from the commit above still exists and restores autoresize.
        history.undo();
        assertTrue(sheet.getSettings().isAutoresize());
        assertFalse(history.canUndo());
    }

    @Test
    public void undoingAnAddRemovesTheObject() throws Exception {
        Dot dot = new Dot();
        // The object is added outside the history; beginUndoAction then records that addition as a
        // step named add.
        root.addObject(dot);
        CanvasObjectUtils.beginUndoAction(sheet, root, dot, "add").commit();
        history.undo();
        assertFalse(root.contains(dot, false));
        // Undoing the add both removes the object from the frame and detaches it; redo gives it
        // back to the root.
        assertFalse(dot.isAttached());
        history.redo();
        assertSame(root, dot.getOwner());
    }

    @Test
    public void deleteLeavesFrameAndSelectionUntilUndone() throws Exception {
        Dot dot = new Dot();
        root.addObject(dot);
        sheet.getSelection().add(dot);
        UndoTransaction tx = history.beginTransaction(this);
        // The removal applies as soon as it is added, clearing the object from the frame and the
        // selection at once.
        tx.add(new RemoveObjectEdit(dot));
        assertTrue(root.getObjects().isEmpty());
        assertTrue(sheet.getSelection().empty());
        tx.commit();
        history.undo();
        assertSame(root, dot.getOwner());
        assertEquals(1, sheet.getObjects().size());
    }
}
