package app.tools;

/**
 * The select tool's modes: a click replaces the selection, or adds to it and removes from it.
 */
public enum ToolMode {
    /**
     * The first text is the cursor id, the second the status text key.
     */
    SINGLE_SELECTION("SINGLESELECTION_CURSOR", "status.single-selection"),
    PLURAL_SELECTION("PLURALSELECTION_CURSOR", "status.plural-selection");

    private final String cursorId;
    private final String statusKey;

    ToolMode(String cursorId, String statusKey) {
        this.cursorId = cursorId;
        this.statusKey = statusKey;
    }

    /** The mode Ctrl or Shift switch to while held. */
    public ToolMode getAlternateMode() {
        // With only two modes, the alternate of the alternate is the mode itself.
        return this == SINGLE_SELECTION ? PLURAL_SELECTION : SINGLE_SELECTION;
    }

    public boolean isSingleSelection() {
        return this == SINGLE_SELECTION;
    }

    public boolean isPluralSelection() {
        return this == PLURAL_SELECTION;
    }

    public String getCursorId() {
        return cursorId;
    }

    public String getStatusKey() {
        return statusKey;
    }
}
