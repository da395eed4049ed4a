package rus.sketchpad.gui.components;

import javax.swing.JPanel;

import filters.ObjectFilter;
import rus.sketchpad.model.ICanvasObject;

/**
 * A panel that can ask for the objects the user picks on the canvas (the gatherer): while its
 * capture lasts, picked objects that pass the filter go to the callback.
 */
public class BaseComponent extends JPanel {

    /** Receives the objects gathered for the component. */
    public interface GathererCallback {
        void objectGathered(ICanvasObject object);
    }

    private GathererCallback gathererCallback;
    private ObjectFilter gathererFilter;

    /**
     * A new capture replaces the old one, and the old callback is not told.
     */
    public void captureGathererInput(GathererCallback callback, ObjectFilter filter) {
        gathererCallback = callback;
        gathererFilter = filter;
    }

    public boolean isGathererCaptured(GathererCallback callback) {
        // Null never counts as captured, so releasing null does nothing.
        return callback != null && gathererCallback == callback;
    }

    public void releaseInputCapture(GathererCallback callback) {
        // A callback that lost the capture cannot release the current one.
        if (isGathererCaptured(callback)) {
            gathererCallback = null;
            gathererFilter = null;
        }
    }

    /** The filter of the current capture, or null when there is none. */
    public ObjectFilter getGathererFilter() {
        return gathererFilter;
    }
}
