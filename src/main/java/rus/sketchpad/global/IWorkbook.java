package rus.sketchpad.global;

import java.util.List;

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
}
