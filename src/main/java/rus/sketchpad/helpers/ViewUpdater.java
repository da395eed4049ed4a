package rus.sketchpad.helpers;

import rus.sketchpad.global.SketchpadApplication;

/**
 * Repaints the application's canvas after the model has changed.
 */
public final class ViewUpdater {
    private ViewUpdater() {
    }

    public static void update() {
        SketchpadApplication.getApplication().getViewManager().getCanvasContext().getViewCanvas().setDirty(true);
    }
}
