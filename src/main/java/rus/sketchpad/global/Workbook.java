package rus.sketchpad.global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import macros.MacroLibrary;
import rus.sketchpad.helpers.WorkbookSource;
import scripting.ScriptingContext;
import settings.ConstructionDefaults;

/**
 * The open document; it starts with one active sheet.
 */
public class Workbook implements IWorkbook {
    private final ModeSettings modeSettings;
    private final List sheets = new ArrayList();
    private final List listeners = new ArrayList();
    private ISheet activeSheet;
    private IApplicationGlobal application;
    private final ScriptingContext scriptingContext;

    public Workbook(MacroLibrary macros, ModeSettings modeSettings, ConstructionDefaults defaults,
            ScriptingContext scriptingContext) {
        this.modeSettings = modeSettings;
        this.scriptingContext = scriptingContext;
        activeSheet = new Sheet(this);
        sheets.add(activeSheet);
    }

    public List getSheets() {
        return Collections.unmodifiableList(sheets);
    }

    public ISheet getActiveSheet() {
        return activeSheet;
    }

    public void setActiveSheet(ISheet sheet) {
        ISheet old = activeSheet;
        if (old != sheet) {
            activeSheet = sheet;
            for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
                ((IWorkbookSheetListener) i.next()).activeSheetChanged(old, sheet);
            }
        }
    }

    public ModeSettings getModeSettings() {
        return modeSettings;
    }

    public void addWorkbookSheetsListener(IWorkbookSheetListener listener) {
        listeners.add(listener);
    }

    public void removeWorkbookSheetsListener(IWorkbookSheetListener listener) {
        listeners.remove(listener);
    }

    public IApplicationGlobal getApplication() {
        return application;
    }

    /** A new workbook was read from nowhere; opening files comes later. */
    public WorkbookSource getSource() {
        return null;
    }

    public ScriptingContext getScriptingContext() {
        return scriptingContext;
    }

    /** Called by the application that opens this workbook. */
    public void setApplication(IApplicationGlobal application) {
        this.application = application;
    }
}
