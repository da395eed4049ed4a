package rus.sketchpad.helpers;

import rus.sketchpad.global.SketchpadApplication;

/**
 * Repaints the application's canvas after the model has changed.
 */
public final class ViewUpdater {
    private ViewUpdater() {
    }

    /** Nothing without a running application. */
    public static void update() {
        SketchpadApplication application = SketchpadApplication.getApplication();
        if (application != null) {
            // Every link in this chain must be non-null once an application exists, or this throws
            // NullPointerException.
            application.getViewManager().getCanvasContext().getViewCanvas().setDirty(true);
        }
    }
}
