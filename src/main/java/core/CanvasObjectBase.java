/*
 * Holds the shared state and lifecycle of a canvas object. It is built from arguments or read back
 * from saved data, then attached to a frame, which hooks its style listener and its glue, and
 * later detached again. Changes only mark it dirty, and validate() then recalculates it once: it
 * links the objects named by its expressions to its tracker, runs the expressions, and lets the
 * glue compute it when the parents are valid. Style, visibility, hierarchy and uid changes are
 * passed on to the state listeners.
 */
package core;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import controller.ObjectController;
import events.EventTarget;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IExpressions;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.IObjectStateListener;
import rus.sketchpad.model.IPropertyExpression;
import rus.sketchpad.model.ParentException;
import rus.sketchpad.model.StringFormat;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.model.dependencies.DependencyTracker;
import rus.sketchpad.view.ModelRestriction;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewInfo;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base of the canvas objects: identity, owner, glue, style, state listeners and lazy validation
 * (validate() recalculates an object only after invalidate()). Its property expressions are
 * evaluated first when it is recalculated; the objects they name use it (a USED_BY edge to it
 * from each, while it is attached); they are saved and loaded with it.
 */
public abstract class CanvasObjectBase implements ICanvasObject, ChangeListener {
    private final ICanvasObjectFactory factory;
    private final String typeId;
    private final String name;
    /**
     * This object's node in the dependency graph: invalidateHierarchy fires PARENT changes from
     * it, and the objects named by expressions get USED_BY links to it.
     */
    private final DependencyTracker tracker = new DependencyTracker(this);
    private final List stateListeners = new ArrayList(2);
    /**
     * The property expressions in the order they were added; they are validated and saved in this
     * order.
     */
    private final List expressionList = new ArrayList(0);
    /**
     * The objects named by the expressions at the last recalculation, each holding a USED_BY link
     * to this tracker; they are kept so that the links can be removed when the list changes or the
     * object is detached.
     */
    private final List expressionParents = new ArrayList(0);
    private final EventTarget eventTarget = new EventTarget(this);
    private ObjectController controller;
    private String uid;
    private Style style;
    private IGlue glue;
    private IFrame owner;
    /**
     * True between attach and detach; setStyle and setGlue move the style listener and glue links
     * only while it is set.
     */
    private boolean attached;
    /**
     * Starts dirty so that the first validate() computes the object.
     */
    private boolean dirty = true;
    /**
     * The result of the last recalculation: true when there is no glue or the glue found every
     * parent valid.
     */
    private boolean valid;
    private int zOrder;
    private String comment;
    private String tooltip = "";
    private boolean showDefaultTooltip = true;
    private ModelRestriction modelRestriction;
    /**
     * Subclasses can write the field directly, which skips the objectChanged call that
     * setVisibility makes.
     */
    protected Visibility visibility = Visibility.VISIBLE;

    /**
     * Handed out by getExpressions: adding attaches the expression to this object and removing
     * detaches it, and both mark the object dirty so that the next validate() relinks the named
     * objects.
     */
    private final IExpressions expressions = new IExpressions() {
        public void addExpression(IPropertyExpression expression) {
            expressionList.add(expression);
            expression.attach(CanvasObjectBase.this);
            invalidate();
        }

        public void removeExpression(IPropertyExpression expression) {
            expressionList.remove(expression);
            expression.detach();
            invalidate();
        }

        public List getExpressions() {
            // A read-only view, so that changes go through addExpression and removeExpression.
            return Collections.unmodifiableList(expressionList);
        }
    };

    /** The view is where the object is created; the model keeps no reference to it. */
    protected CanvasObjectBase(ICanvasObjectFactory factory, String typeId, String name, String uid, Style style, ViewInfo view) {
        this.factory = factory;
        this.typeId = typeId;
        this.name = name;
        this.uid = uid;
        this.style = style;
    }

    protected CanvasObjectBase(ICanvasObjectFactory factory, String typeId, String name, DataReader reader) throws DataException {
        // Each node read here is written by save() under the same name, and the fallbacks passed
        // are the same values the fields start with, such as z-order 0 and an empty tooltip.
        this(factory, typeId, name, reader.getNode("uid").getString(), (Style) reader.getNode("style").getObject(), null);
        visibility = (Visibility) reader.getNode("visibility").getValue(Visibility.VISIBLE);
        glue = (IGlue) reader.getNode("glue").getObject();
        zOrder = reader.getNode("z-order").getInt(0);
        comment = reader.getNode("comment").getString(null);
        tooltip = reader.getNode("tooltip").getString("");
        showDefaultTooltip = reader.getNode("show-default-tooltip").getBoolean(true);
        // Loaded expressions take the same path as later edits, so each is attached to this
        // object; no USED_BY links exist until the object is recalculated.
        for (Iterator i = ((List) reader.getNode("expressions").getValue(Collections.EMPTY_LIST)).iterator(); i.hasNext();)
            expressions.addExpression((IPropertyExpression) i.next());
    }

    public String getTypeID() {
        return typeId;
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("uid").putString(uid);
        writer.createNode("style").put(style);
        writer.createNode("visibility").put(visibility);
        writer.createNode("glue").put(glue);
        writer.createNode("z-order").putInt(zOrder);
        writer.createNode("comment").put(comment);
        writer.createNode("tooltip").put(tooltip);
        writer.createNode("show-default-tooltip").putBoolean(showDefaultTooltip);
        // The expressions node is written only when there are expressions; the loader reads a
        // missing node as an empty list.
        if (!expressionList.isEmpty()) writer.createNode("expressions").put(expressionList);
    }

    public String getName() {
        return name;
    }

    public ICanvasObjectFactory getFactory() {
        return factory;
    }

    /** One controller per object, so it keeps its hover state between events. */
    public ObjectController getController() {
        if (controller == null) {
            controller = factory.getController(this);
        }
        return controller;
    }

    public EventTarget getEventTarget() {
        return eventTarget;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Every state listener may veto the new uid before it is set; afterwards all are told.
     */
    public void setUid(String newUid) throws PropertyVetoException {
        String old = uid;
        // Setting the same uid does nothing, with no veto check and no notification.
        if (newUid.equals(old)) return;
        // A listener vetoes by throwing PropertyVetoException from objectUidChanging, which leaves
        // the uid as it was and skips every objectUidChanged call.
        for (Iterator i = listeners().iterator(); i.hasNext();)
            ((IObjectStateListener) i.next()).objectUidChanging(this, old, newUid);
        uid = newUid;
        for (Iterator i = listeners().iterator(); i.hasNext();)
            ((IObjectStateListener) i.next()).objectUidChanged(this, old, newUid);
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
        fireObjectChanged();
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style newStyle) {
        // The listener is taken off the old style before the swap, so while attached only the
        // current style reports changes; a detached object holds no listener on any style.
        if (attached) style.removeChangeListener(this);
        style = newStyle;
        if (attached) style.addChangeListener(this);
        fireObjectChanged();
    }

    /** The style has changed. */
    public void stateChanged(ChangeEvent e) {
        fireObjectChanged();
    }

    /**
     * The owner is null for a root frame. The glue links the object to its parents, which must be
     * attached already.
     */
    public void attach(IFrame frame) {
        // Owner and the attached flag are set before the glue attaches, and the object is marked
        // dirty so that the next validate() computes it in its new place.
        owner = frame;
        attached = true;
        style.addChangeListener(this);
        if (glue != null) glue.attach(this);
        invalidate();
    }

    public void detach() {
        // An empty list removes every USED_BY link the expressions added, so the objects they name
        // no longer reach this one.
        linkExpressionParents(Collections.EMPTY_LIST);
        if (glue != null) glue.detach();
        style.removeChangeListener(this);
        attached = false;
        owner = null;
    }

    public IFrame getOwner() {
        return owner;
    }

    public boolean isAttached() {
        return attached;
    }

    public IGlue getGlue() {
        return glue;
    }

    public void setGlue(IGlue newGlue) {
        // Glue links move only while attached: the old glue detaches, the new one attaches, and
        // invalidateHierarchy then tells dependants and listeners.
        if (attached && glue != null) glue.detach();
        glue = newGlue;
        if (attached && glue != null) glue.attach(this);
        invalidateHierarchy();
    }

    public List getParents() {
        // An object without glue has no parents.
        return glue == null ? Collections.EMPTY_LIST : glue.getParents();
    }

    public Class getParentType(int i) {
        return glue.getParentType(i);
    }

    public void setParent(int i, ICanvasObject parent) throws ParentException {
        glue.setParent(i, parent);
    }

    public boolean doesDependOn(ICanvasObject target) {
        return glue != null && glue.isDepends(target);
    }

    public void parentReplaced(ICanvasObject oldParent, ICanvasObject newParent) {
        for (Iterator i = listeners().iterator(); i.hasNext();)
            ((IObjectStateListener) i.next()).hierarchyChanged(this);
        // Listeners hear hierarchyChanged first, and only then is the object invalidated and its
        // dependants told.
        invalidateHierarchy();
    }

    public boolean isDirectlyMovable() {
        return glue instanceof IMovableGlue;
    }

    /** The part of a parent's move that moves this object, as the glue passes it on. */
    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        // Without glue, no part of a parent's move carries over.
        return glue == null ? Vector2D.ZERO : glue.transferMovement(parentIndex, movement);
    }

    /** Returns the part of vector that was not applied: all of it when the object cannot move. */
    public Vector2D move(Vector2D vector) {
        // For example, an object whose glue is not an IMovableGlue gets the whole vector back and
        // is not invalidated; otherwise the glue returns the part it did not apply, and the object
        // and its dependants are invalidated.
        if (!isDirectlyMovable()) return vector;
        Vector2D rest = ((IMovableGlue) glue).move(vector);
        invalidateHierarchy();
        return rest;
    }

    public void validate() {
        // Clears dirty before recalculating, so a validate() reached again during the
        // recalculation returns at once instead of recursing.
        if (!dirty) return;
        dirty = false;
        recalculate();
    }

    /**
     * Valid when every parent is valid; then the glue computes the object from them.
     */
    protected void recalculate() {
        // Collects the objects named by all expressions in order, keeping duplicates in the list.
        List parents = new ArrayList();
        for (Iterator i = expressionList.iterator(); i.hasNext();)
            parents.addAll(((IPropertyExpression) i.next()).getParents());
        // Links are rebuilt only when this list differs from the last one, compared in order with
        // equals.
        if (!parents.equals(expressionParents)) linkExpressionParents(parents);
        // Expressions run before the glue computes, so the glue works from the property values
        // they have just set.
        for (Iterator i = expressionList.iterator(); i.hasNext();)
            ((IPropertyExpression) i.next()).validate();
        // the scripted setters have invalidated this object, which is computed now
        if (!expressionList.isEmpty()) dirty = false;
        valid = glue == null || glue.isParentsValid();
        if (valid && glue != null) glue.validate();
    }

    private void linkExpressionParents(List parents) {
        // Old links go first: each remembered object drops its USED_BY link to this tracker, and
        // then the new objects are linked and remembered.
        for (Iterator i = expressionParents.iterator(); i.hasNext();)
            ((ICanvasObject) i.next()).getDependencyTracker().removeDependency(DependencyChange.USED_BY, tracker);
        expressionParents.clear();
        for (Iterator i = parents.iterator(); i.hasNext();) {
            ICanvasObject parent = (ICanvasObject) i.next();
            parent.getDependencyTracker().addDependency(DependencyChange.USED_BY, tracker);
            expressionParents.add(parent);
        }
    }

    public boolean isValid() {
        // Validates on demand, so asking whether the object is valid recalculates it if it is
        // dirty.
        validate();
        return valid;
    }

    public void invalidate() {
        // Only marks the object dirty; unlike invalidateHierarchy, it tells no dependant and no
        // listener.
        dirty = true;
    }

    public void invalidateHierarchy() {
        invalidate();
        // Dependants are told with PARENT so that they invalidate too, and then the listeners hear
        // objectChanged.
        tracker.fireChange(DependencyChange.PARENT);
        fireObjectChanged();
    }

    public DependencyRegistry getDependencyTracker() {
        return tracker;
    }

    public void hierarchyInvalidated(DependencyChange change, DependencyRegistry source) {
        // A change from any object this one depends on only marks it dirty; the work waits for the
        // next validate().
        invalidate();
    }

    public void addStateChangeListener(IObjectStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateChangeListener(IObjectStateListener listener) {
        stateListeners.remove(listener);
    }

    /** A copy, so listeners may remove themselves while told. */
    private List listeners() {
        return new ArrayList(stateListeners);
    }

    protected void fireObjectChanged() {
        for (Iterator i = listeners().iterator(); i.hasNext();)
            ((IObjectStateListener) i.next()).objectChanged(this);
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int newZOrder) {
        // Changes only the stored order; no listener is told.
        zOrder = newZOrder;
    }

    public IExpressions getExpressions() {
        return expressions;
    }

    public ModelRestriction getModelRestriction() {
        return modelRestriction;
    }

    public void setModelRestriction(ModelRestriction restriction) {
        modelRestriction = restriction;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isShowDefaultTooltip() {
        return showDefaultTooltip;
    }

    public void setShowDefaultTooltip(boolean show) {
        showDefaultTooltip = show;
    }

    public String toString() {
        // For example, uid "A1" and name "Point" give "A1 (Point)".
        return uid + " (" + name + ")";
    }

    public String toString(StringFormat format) {
        // Every format gives the same text as toString().
        return toString();
    }
}
