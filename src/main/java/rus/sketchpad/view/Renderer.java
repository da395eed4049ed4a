package rus.sketchpad.view;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;

/**
 * Paints one kind of canvas object.
 */
public interface Renderer {
    /**
     * drawState carries the clip and the flags of the current pass. It maps colours for that pass.
     */
    void render(ISheet sheet, ICanvasObject object, Graphics2D g, DrawState drawState, ViewContext viewContext);

    /** @return the view-space repaint bounds of the object, or null */
    Rectangle2D getBounds(ICanvasObject object, ISheet sheet, ViewContext viewContext);
}
