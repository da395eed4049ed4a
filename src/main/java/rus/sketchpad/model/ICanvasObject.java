package rus.sketchpad.model;

import java.beans.PropertyVetoException;
import java.util.List;

import controller.ObjectController;
import events.EventTarget;
import identity.Identified;
import persistence.Persistent;
import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.model.dependencies.DependencyHolder;
import rus.sketchpad.view.ModelRestriction;
import rus.sketchpad.view.Style;

/**
 * TODO Test invalidateHierarchy function
 */
@StyleResource(path = "/rus/sketchpad/model/ICanvasObject.xml")
public interface ICanvasObject extends DependencyHolder, Persistent, Identified {

    /**
     * Node of the sketch model that depends on parents, can be saved and carries a uid.
     */
    String getName();

    /**
     * Set object's visibility. If visibility set to HIDDEN, object will be not showed and
     * not used in other calculations. If it set to SHADED, the object whill be rendered with the
     * low priority in subsequent calculations.
     *
     * @param visibility desired visibility
     * @see rus.sketchpad.model.Visibility
     */
    void setVisibility(Visibility visibility);

    /**
     * Obtain current visibility of the object
     *
     * @return current visibility
     */
    Visibility getVisibility();

    /**
     * Called when object added into the frame. After this call is object can provide
     * actual data. All the parents of the obj should be attached before it.
     *
     * @param frame
     * @see #detach()
     */
    void attach(IFrame frame);

    /**
     * Detaches target from frame. After this method is called, this object must have no
     * references on other objects. In particular, by this moment all listeners must
     * be fired and detached.
     *
     * @see #attach(rus.sketchpad.model.IFrame)
     */
    void detach();

    IFrame getOwner();

    ICanvasObjectFactory getFactory();

    ObjectController getController();

    EventTarget getEventTarget();

    String getUid();

    /**
     * Throws PropertyVetoException when a state listener refuses the uid change in
     * objectUidChanging.
     */
    void setUid(String uid) throws PropertyVetoException;

    Style getStyle();

    void setStyle(Style style);

    boolean isValid();

    boolean isAttached();

    int getZOrder();

    void setZOrder(int newZOrder);

    IGlue getGlue();

    void setGlue(IGlue glue);

    IExpressions getExpressions();

    ModelRestriction getModelRestriction();

    void setModelRestriction(ModelRestriction restriction);

    /**
     * True if target is reached through this object's parents, directly or further up.
     */
    boolean doesDependOn(ICanvasObject target);

    List getParents();

    Class getParentType(int i);

    /**
     * Throws ParentException when the given object cannot take parent slot i.
     */
    void setParent(int i, ICanvasObject parent) throws ParentException;

    /**
     * @return true if this object can be moved directly, otherwise false
     */
    boolean isDirectlyMovable();

    /**
     * If this object is movable directly, then should adopt to the specified vector and return
     * amount of the received adoptation.
     *
     * @param vector
     * @return received adoptation (unapplied vector)
     */
    Vector2D move(Vector2D vector);

    void addStateChangeListener(IObjectStateListener listener);

    void removeStateChangeListener(IObjectStateListener listener);

    void invalidate();

    void parentReplaced(ICanvasObject oldParent, ICanvasObject newParent);

    /**
     * Invalidates this object together with the objects that depend on it.
     */
    void invalidateHierarchy();

    String getComment();

    String getTooltip();

    boolean isShowDefaultTooltip();

    void setComment(String comment);

    void setTooltip(String tooltip);

    void setShowDefaultTooltip(boolean show);

    String toString(StringFormat format);
}
