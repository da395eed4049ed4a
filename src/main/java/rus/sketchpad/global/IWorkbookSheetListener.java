package rus.sketchpad.global;

/**
 * Told when the workbook's sheets or its active sheet change; either sheet may be null.
 */
public interface IWorkbookSheetListener {
    void sheetListChanged();

    void activeSheetChanged(ISheet oldSheet, ISheet newSheet);
}
