/*
 * Models a frame on a sheet that owns a list of canvas objects and a list of sub-frames, and maps
 * them to the screen through its own CanvasSpace, whose frame rectangle is the frame's bounds.
 * Adding an object first rejects duplicates and any uid already used anywhere in the frame's tree,
 * then attaches the object and tells the frame listeners. Lookups by uid or by screen point
 * descend into the sub-frames. Saving writes the common data, then the bounds, the title and each
 * directly held object.
 */
package core;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import environment.ToolEnvironment;
import persistence.Persistent;
import rus.sketchpad.global.IFrameListener;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.SpaceListener;
import rus.sketchpad.view.styles.FrameStyle;
import storage.DataException;
import storage.DataWriter;

/**
 * A frame: holds canvas objects and sub-frames and shows them through its own space. The bean
 * property frameBounds is the model rectangle the frame shows.
 */
public class FrameObject extends CanvasObjectBase implements IFrameObject {
    /**
     * One factory shared by every frame.
     */
    private static final ToolEnvironment FACTORY = new ToolEnvironment();

    private final ISheet sheet;
    private final CanvasSpace space = new CanvasSpace();
    private final ComponentBorder border = new ComponentBorder();
    /**
     * Objects held directly by this frame, in the order they were added; sub-frames' objects are
     * not here.
     */
    private final List objects = new ArrayList();
    /**
     * Read-only live view handed out by getObjects, so callers see changes but cannot add or
     * remove around the checks and events of addObject and removeObject.
     */
    private final List objectsView = Collections.unmodifiableList(objects);
    private final List frames = new ArrayList(0);
    private final List framesView = Collections.unmodifiableList(frames);
    private final List frameListeners = new ArrayList(2);
    private String title;

    /**
     * The frame bounds are set last, after the base constructor, so the space holds them before
     * anything asks for bounds.
     */
    public FrameObject(ISheet sheet, Rectangle2D frameBounds, FrameStyle style) {
        super(FACTORY, "frame", "Frame", "frame", style, null);
        this.sheet = sheet;
        setFrameBounds(frameBounds);
    }

    public Rectangle2D getFrameBounds() {
        // Returns a copy, so a caller changing the rectangle does not move the frame; use
        // setFrameBounds for that.
        return (Rectangle2D) space.getFrame().clone();
    }

    public void setFrameBounds(Rectangle2D frameBounds) {
        space.setFrame(frameBounds);
    }

    public ISheet getSheet() {
        return sheet;
    }

    public CanvasSpace getSpace() {
        return space;
    }

    public void addSpaceListener(SpaceListener listener) {
        space.addSpaceListener(listener);
    }

    public void removeSpaceListener(SpaceListener listener) {
        space.removeSpaceListener(listener);
    }

    /** The border around the frame's paper as it is shown now. */
    public ComponentBorder getBorder() {
        // The screen rectangle depends on the space's current mapping, so the one shared border is
        // updated on each call rather than once.
        border.setInnerRectangle(space.toScreenRect(space.getFrame()));
        return border;
    }

    public Vector2D getLocation() {
        Rectangle2D r = space.getFrame();
        // The corner at smallest x and largest y: bounds at x 2, y 3, width 10, height 5 give (2,
        // 8).
        return new Vector2D(r.getX(), r.getMaxY());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String newTitle) {
        title = newTitle;
    }

    public List getObjects() {
        return objectsView;
    }

    public List getFrames() {
        return framesView;
    }

    public void addFrame(IFrameObject frame) {
        // The list is updated before attach, so the sub-frame is already listed when it learns its
        // parent.
        frames.add(frame);
        frame.attach(this);
    }

    public void removeFrame(IFrameObject frame) {
        frames.remove(frame);
        frame.detach();
    }

    /** The innermost frame whose paper contains the screen point, or null. */
    public IFrame getFrame(Point pt) {
        // Sub-frames are asked first, in list order, and each answers for its own sub-frames, so
        // the first hit wins over this frame's own paper.
        for (Iterator i = frames.iterator(); i.hasNext();) {
            IFrame frame = ((IFrame) i.next()).getFrame(pt);
            if (frame != null) return frame;
        }
        // The test is in screen coordinates: the frame rectangle is mapped through the space
        // before the point is checked.
        return space.toScreenRect(space.getFrame()).contains(pt) ? this : null;
    }

    /** Searches the sub-frames too. */
    public ICanvasObject getObjectByUid(String uid) {
        for (Iterator i = CanvasObjectUtils.getAllObjects(this).iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            // A null uid throws NullPointerException here as soon as there is an object to compare
            // with.
            if (uid.equals(object.getUid())) return object;
        }
        return null;
    }

    public boolean isUidOccuped(String uid) {
        return getObjectByUid(uid) != null;
    }

    public boolean contains(ICanvasObject target, boolean containsDescendants) {
        if (objects.contains(target)) return true;
        if (containsDescendants) {
            // Each sub-frame is asked with descendants as well, so the search reaches any depth.
            for (Iterator i = frames.iterator(); i.hasNext();)
                if (((IFrame) i.next()).contains(target, true)) return true;
        }
        return false;
    }

    public void addObject(ICanvasObject object) throws ObjectException {
        // Only this frame's own list is checked for the object itself, while the uid check that
        // follows covers the whole tree.
        if (contains(object, false)) throw new ObjectException(object + " is already in " + this);
        if (isUidOccuped(object.getUid())) throw new ObjectException("The uid " + object.getUid() + " is taken");
        objects.add(object);
        // Attach comes before the event, so listeners already see the object inside this frame.
        object.attach(this);
        fireFrameEvent(object, true);
    }

    public void removeObject(ICanvasObject object) throws ObjectException {
        // An object not in this frame's own list is refused before any detach or event happens.
        if (!objects.remove(object)) throw new ObjectException(object + " is not in " + this);
        object.detach();
        fireFrameEvent(object, false);
    }

    public void addFrameListener(IFrameListener listener) {
        frameListeners.add(listener);
    }

    public void removeFrameListener(IFrameListener listener) {
        frameListeners.remove(listener);
    }

    private void fireFrameEvent(ICanvasObject object, boolean added) {
        // Listeners are called from a copy, so one may add or remove listeners during the event
        // without breaking the loop.
        for (Iterator i = new ArrayList(frameListeners).iterator(); i.hasNext();) {
            IFrameListener listener = (IFrameListener) i.next();
            if (added) listener.objectAdded(this, object);
            else listener.objectRemoved(this, object);
        }
    }

    /** Moves the Swing component of the object to the object's origin on the screen. */
    public void positionComponent(SketchCanvas canvas, ComponentObject componentObject) {
        Point2D p = space.toScreenPoint(componentObject.getOrigin());
        JComponent component = componentObject.getComponent();
        // Screen coordinates are rounded to whole pixels: (3.6, 7.2) puts the component at (4, 7).
        component.setLocation((int) Math.round(p.getX()), (int) Math.round(p.getY()));
    }

    /** Besides the common data: the bounds, the title and the objects, saved in place. */
    public void save(DataWriter writer) throws DataException {
        // The common data is written first, then the frame's own nodes.
        super.save(writer);
        writer.createNode("bounds").put(getFrameBounds());
        writer.createNode("title").put(title);
        DataWriter list = writer.createNode("objects");
        // Each direct object goes into its own "object" node in list order; every one must be
        // Persistent, or the cast throws ClassCastException.
        for (Iterator i = objects.iterator(); i.hasNext();)
            list.createNode("object").save((Persistent) i.next());
    }
}
