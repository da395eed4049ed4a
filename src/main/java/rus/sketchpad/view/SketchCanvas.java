package rus.sketchpad.view;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IFrameObject;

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

    /**
     * The sheet whose objects this canvas shows.
     */
    ISheet getSheet();

    Cursor getCursor();

    void setCursor(Cursor cursor);

    /**
     * A named cursor: "DEFAULT_CURSOR", "SINGLESELECTION_CURSOR", "PLURALSELECTION_CURSOR",
     * "ROLLOVER_CURSOR" or "SCROLL_CURSOR"; other names give the default cursor.
     */
    void setCursor(String cursorId);

    /** The innermost frame at the pixel, else the root frame. */
    IFrame getFrame(Point point);

    /** Outlines the frame as the one the mouse is in. */
    void showFrameFocus(IFrameObject frame);

    /**
     * Removes the outline that showFrameFocus drew for the frame.
     */
    void hideFrameFocus(IFrameObject frame);

    /** Shows text as the tooltip at the pointer; null or empty hides it. */
    void showTooltip(Point point, String text);

    /**
     * Hides the tooltip shown by showTooltip.
     */
    void hideTooltip();

    /** Marks the object under the mouse. */
    void setRolloverObject(ICanvasObject object);

    /**
     * Drops the mark set by setRolloverObject.
     */
    void clearRolloverObject();

    /** The rubber band, in pixels. */
    void setSelectionRect(Rectangle rect);

    /**
     * Removes the rubber band and the lasso's loop.
     */
    void clearSelectionRect();

    /** The lasso's loop, in pixels; clearSelectionRect drops it. */
    void setSelectionShape(Shape shape);

    /** Scrolls the view by the pixel offset. */
    void scrollBy(Point offset);

    /** The root space's scale, in pixels per model unit. */
    double getScale();

    /**
     * Sets the root space's scale, in pixels per model unit.
     */
    void setScale(double scale);

    /** Drops the rollover mark, the tooltip and the rubber band. */
    void clearMouseFeedback();

    /** Marks an object a step could take. */
    void highlight(ICanvasObject object);

    /**
     * Drops the highlight; objects marked through setMarked keep their mark.
     */
    void clearHighlight();

    /** Marks the object highlighted, or unmarks it; a mark stays when the highlight is cleared. */
    void setMarked(ICanvasObject object, boolean mark);

    /**
     * True for an object marked through setMarked.
     */
    boolean isMarked(ICanvasObject object);

    /** Empties the sheet's selection. */
    void clearSelection();

    /** The space the object is shown in: its owner's. */
    CanvasSpace getSpaceFor(ICanvasObject object);

    /** The object whose component is being edited in place, or null. */
    void setEditedObject(ICanvasObject object);

    /**
     * Null when no object is being edited in place.
     */
    ICanvasObject getEditedObject();
}
