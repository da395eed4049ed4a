package rus.sketchpad.global;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;

/**
 * Told when objects are added to or removed from a frame.
 */
public interface IFrameListener {
    void objectAdded(IFrame frame, ICanvasObject object);

    void objectRemoved(IFrame frame, ICanvasObject object);
}
