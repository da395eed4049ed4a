/*
 * Holds one sheet's display options, with no checks and no notification when they change; a new
 * instance starts with a white background, hidden objects not shown and autoresize on.
 */
package rus.sketchpad.global;

import java.awt.Color;

/**
 * Per-sheet display options.
 */
public class SheetSettings {
    private Color backgroundColor = Color.WHITE;
    private boolean showHidden;
    private boolean autoresize = true;

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    public boolean isAutoresize() {
        return autoresize;
    }

    public void setAutoresize(boolean autoresize) {
        this.autoresize = autoresize;
    }
}
