package rus.sketchpad.model;

import java.awt.geom.Rectangle2D;

/**
 * Text label attached to an ILabelable.
 */
public interface ILabelObject extends ICanvasObject {
    /**
     * In model coordinates, like every Vector2D.
     */
    Vector2D getOrigin();

    Rectangle2D getBounds();

    String getLabelText();
}
