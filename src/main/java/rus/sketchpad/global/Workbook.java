package rus.sketchpad.global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import macros.MacroLibrary;
import persistence.Persistent;
import rus.sketchpad.helpers.WorkbookSource;
import scripting.ScriptingContext;
import settings.ConstructionDefaults;
import storage.DataException;
import storage.DataWriter;
import xml.XmlElement;

/**
 * The open document; it starts with one active sheet.
 */
public class Workbook implements IWorkbook {
    private final ModeSettings modeSettings;
    private final MacroLibrary macroLibrary;
    // the command layout of an exported applet, once the export settings were applied
    private XmlElement commandsElement;
    /**
     * Holds at least the sheet made by the constructor.
     */
    private final List sheets = new ArrayList();
    private final List listeners = new ArrayList();
    private ISheet activeSheet;
    private IApplicationGlobal application;
    private final ScriptingContext scriptingContext;

    public Workbook(MacroLibrary macros, ModeSettings modeSettings, ConstructionDefaults defaults,
            ScriptingContext scriptingContext) {
        this.modeSettings = modeSettings;
        this.scriptingContext = scriptingContext;
        this.macroLibrary = macros;
        // The other fields are set first, so the new sheet can read them from this workbook. The
        // application is still null at this point.
        activeSheet = new Sheet(this);
        sheets.add(activeSheet);
    }

    public List getSheets() {
        // A read-only view that follows later changes to the list.
        return Collections.unmodifiableList(sheets);
    }

    public ISheet getActiveSheet() {
        return activeSheet;
    }

    public void setActiveSheet(ISheet sheet) {
        ISheet old = activeSheet;
        // Making the same sheet active again notifies no one.
        if (old != sheet) {
            activeSheet = sheet;
            // The loop runs over a copy, so a listener can add or remove listeners while it is
            // notified.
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
        // getApplication returns null until this is called.
        this.application = application;
    }

    public MacroLibrary getMacroLibrary() {
        return macroLibrary;
    }

    /** @return the command layout the export settings chose, or null */
    public XmlElement getCommandsElement() {
        return commandsElement;
    }

    public void setCommandsElement(XmlElement commandsElement) {
        this.commandsElement = commandsElement;
    }

    /** Saves each sheet's root frame, with its bounds and objects, under "sheets". */
    public void save(DataWriter writer) throws DataException {
        // Sheets are written in list order, and which sheet is active is not part of the data.
        DataWriter list = writer.createNode("sheets");
        for (Iterator i = sheets.iterator(); i.hasNext();) {
            // Each root frame must be Persistent, or the cast throws ClassCastException.
            list.createNode("sheet").save((Persistent) ((ISheet) i.next()).getRootFrame());
        }
    }
}
