/*
 * Checks a new workbook's starting state: one sheet, which is active, with an attached root frame
 * and no objects. It also checks that a sheet's logical canvas bounds are handed out as a copy and
 * are pushed to the root space when set. Last, it checks how player mode, made with false mode
 * settings, limits what may be done to canvas objects.
 */
package rus.sketchpad.global;

import static org.junit.Assert.*;
import static rus.sketchpad.model.CanvasObjectUtils.*;

import java.awt.geom.Rectangle2D;

import org.junit.Test;

import core.FrameObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.ModelRestriction;

public class WorkbookTest {

    @Test
    public void startsWithOneSheetWhoseRootFrameIsAttached() {
        Workbook book = new Workbook(null, new ModeSettings(true), null, null);
        ISheet sheet = book.getActiveSheet();
        assertEquals(1, book.getSheets().size());
        assertSame(sheet, book.getSheets().get(0));
        assertSame(book, sheet.getWorkbook());
        assertTrue(sheet.getRootFrame().isAttached());
        assertSame(sheet, sheet.getRootFrame().getSheet());
        assertTrue(sheet.getObjects().isEmpty());
    }

    @Test
    public void logicalBoundsAreACopyAndSetTheRootFrame() {
        ISheet sheet = new Workbook(null, new ModeSettings(true), null, null).getActiveSheet();
        Rectangle2D bounds = sheet.getLogicalCanvasBounds();
        // The default bounds are a 20 by 20 square centred on the origin.
        assertEquals(new Rectangle2D.Double(-10, -10, 20, 20), bounds);
        // Growing the returned rectangle to (30, 30) makes it 40 wide, but the sheet's bounds stay
        // 20 wide, so the getter returns a copy.
        bounds.add(30, 30);
        assertEquals(20, sheet.getLogicalCanvasBounds().getWidth(), 0);
        sheet.setLogicalCanvasBounds(bounds);
        assertEquals(bounds, sheet.getLogicalCanvasBounds());
        // Setting the bounds also sets the frame of the root space.
        assertEquals(bounds, sheet.getRootSpace().getFrame());
    }

    @Test
    public void playerModeOnlySelectsAndMovesUnrestrictedObjects() {
        ISheet sheet = new Workbook(null, new ModeSettings(false), null, null).getActiveSheet();
        ICanvasObject free = new FrameObject(sheet, new Rectangle2D.Double(), null);
        ICanvasObject locked = new FrameObject(sheet, new Rectangle2D.Double(), null);
        // A model restriction with its default settings is enough to stop selecting and moving in
        // player mode.
        locked.setModelRestriction(new ModelRestriction());
        assertTrue(isSelectable(free, sheet) && isMovable(free, sheet));
        assertFalse(isSelectable(locked, sheet) || isMovable(locked, sheet));
        // In player mode even an unrestricted object is neither editable nor removable.
        assertFalse(isEditable(free, sheet) || isRemovable(free, sheet) || isEditorMode(sheet));
    }
}
