package rus.sketchpad.view;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * The view being painted or handled: its component, its root space and its marked objects.
 */
public interface ViewContext extends ViewInfo {
    JComponent getComponent();

    Collection getRollovered();

    Collection getHighlighted();

    boolean isShowHighlighted();

    /**
     * The root space, whose scale SketchCanvas.getScale returns.
     */
    CanvasSpace getSpace();
}
