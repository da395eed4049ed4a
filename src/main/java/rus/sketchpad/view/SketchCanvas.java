package rus.sketchpad.view;

import java.awt.geom.Point2D;

import rus.sketchpad.global.ISheet;

/**
 * The drawing canvas of one sheet.
 */
public interface SketchCanvas extends ViewContext {
    /** @return the centre of the visible area, in component pixels */
    Point2D getViewportCenter();

    /** Scrolls so that the given component pixel is in the centre of the visible area. */
    void setViewportCenter(Point2D center);

    /** Repaints at once. */
    void redraw();

    /** A dirty canvas is repainted on the next paint cycle. */
    void setDirty(boolean dirty);

    ISheet getSheet();
}
