package rus.sketchpad.gui.initializers.impl;

import app.tools.ScriptContext;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.gui.initializers.IProgramInitializer;

/**
 * The script tool's view of the application: the active sheet of the initializer's workbook, looked
 * up when asked, as the workbook is made after the tool.
 */
class FastAppletInitializer$1 extends ScriptContext {
    final IProgramInitializer owner;

    FastAppletInitializer$1(IProgramInitializer initializer) {
        owner = initializer;
    }

    public ISheet getActiveSheet() {
        try {
            return ((IWorkbook) owner.getBean("workbook")).getActiveSheet();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
