package rus.sketchpad.global;

import java.util.List;

import rus.sketchpad.helpers.WorkbookSource;
import scripting.ScriptingContext;

/**
 * A document made of sheets, one of them active.
 */
public interface IWorkbook {
    List getSheets();

    ISheet getActiveSheet();

    void setActiveSheet(ISheet sheet);

    ModeSettings getModeSettings();

    void addWorkbookSheetsListener(IWorkbookSheetListener listener);

    void removeWorkbookSheetsListener(IWorkbookSheetListener listener);

    IApplicationGlobal getApplication();

    /** Where the workbook was read from, or null; relative links resolve against it. */
    WorkbookSource getSource();

    /** The global script scope, the parent of the sheets'. */
    ScriptingContext getScriptingContext();
}
