package rus.sketchpad.model;

import java.awt.Point;
import java.util.List;

import identity.Identified;
import persistence.Persistent;
import rus.sketchpad.global.IFrameListener;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.SpaceListener;
import scripting.ScopeObject;

/**
 * Container of canvas objects and nested frames, with its own space and listeners.
 */
public interface IFrame extends Identified, ScopeObject, Persistent {
    String getTitle();

    void setTitle(String newTitle);

    /**
     * True if some object in this frame already uses uid.
     */
    boolean isUidOccuped(String uid);

    /**
     * When containsDescendants is true the search also covers nested frames.
     */
    boolean contains(ICanvasObject target, boolean containsDescendants);

    ICanvasObject getObjectByUid(String uid);

    List getObjects();

    List getFrames();

    /**
     * Finds the frame at the given point.
     */
    IFrame getFrame(Point pt);

    /**
     * Add an object into frame
     *
     * @param object
     * @throws ObjectException if object is already in frame, or has uid which is
     *                         occuped already
     * @see #contains(rus.sketchpad.model.ICanvasObject, boolean)
     */
    void addObject(ICanvasObject object) throws ObjectException;

    /**
     * Remove an object from frame
     *
     * @param object
     * @throws ObjectException if object not in frame
     * @see #contains(rus.sketchpad.model.ICanvasObject, boolean)
     */
    void removeObject(ICanvasObject object) throws ObjectException;

    void positionComponent(SketchCanvas canvas, ComponentObject componentObject);

    IFrame getOwner();

    CanvasSpace getSpace();

    void addFrameListener(IFrameListener listener);

    void removeFrameListener(IFrameListener listener);

    /**
     * Adds a listener which is fired when the space range (visible area) changes
     *
     * @param listener
     */
    void addSpaceListener(SpaceListener listener);

    void removeSpaceListener(SpaceListener listener);

    ISheet getSheet();
}
