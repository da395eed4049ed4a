/*
 * Resets the keyboard handler whenever the active sheet changes to a non-null sheet. A change to
 * no sheet, or a change to the sheet list, does nothing.
 */
package input;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbookSheetListener;

class SheetChangeListener implements IWorkbookSheetListener {
    /**
     * Reset whenever another sheet becomes active.
     */
    final KeyboardHandler handler;

    SheetChangeListener(KeyboardHandler keyBindingsHandler) {
        handler = keyBindingsHandler;
    }

    public void sheetListChanged() {
    }

    public void activeSheetChanged(ISheet oldSheet, ISheet newSheet) {
        if ((newSheet != null))
            handler.reset();
    }

}
