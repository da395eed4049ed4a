/*
 * Canvas object that is itself a frame, with a border, a top-left location, and child frame
 * objects that can be added or removed.
 */
package rus.sketchpad.model;

import identity.Identified;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;

public interface IFrameObject extends Identified, ICanvasObject, IFrame {
    ComponentBorder getBorder();

    /** @return location of the left upper corner */
    Vector2D getLocation();

    void addFrame(IFrameObject frameObject);

    void removeFrame(IFrameObject frameObject);
}
