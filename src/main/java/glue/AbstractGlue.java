package glue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.ParentException;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base glue: the ordered parents, the controlled object and the type id. While attached, the
 * controlled object is linked to its parents in the dependency graph.
 */
public abstract class AbstractGlue implements IGlue {
    private final String typeId;
    /**
     * The order is meaningful: slot i must fit getParentType(i), and subclasses save in this
     * order.
     */
    private final List parents = new ArrayList(2);
    /**
     * Read-only for callers. Parents change only through addParent and replaceParentAt, which
     * keeps the dependency links in step.
     */
    private final List parentsView = Collections.unmodifiableList(parents);
    private ICanvasObject controlled;

    protected AbstractGlue(String typeId) {
        this.typeId = typeId;
    }

    /** Subclasses read their parents themselves and add them with addParent. */
    protected AbstractGlue(DataReader reader, String typeId) throws DataException {
        this(typeId);
    }

    public String getTypeID() {
        return typeId;
    }

    /** The writer records the type id; subclasses write their parents. */
    public void save(DataWriter writer) throws DataException {
    }

    protected void addParent(ICanvasObject parent) {
        // Adds no dependency link, so call it before attach; only attach links the parents.
        parents.add(parent);
    }

    public List getParents() {
        return parentsView;
    }

    public ICanvasObject getControlledObject() {
        return controlled;
    }

    public void attach(ICanvasObject controlled) {
        // controlled is set first because link reads its tracker.
        this.controlled = controlled;
        for (Iterator i = parents.iterator(); i.hasNext();) link((ICanvasObject) i.next(), true);
    }

    /** The controlled object is computed again, with the objects that depend on it. */
    public void refresh() {
        if (controlled != null) controlled.invalidateHierarchy();
    }

    public void detach() {
        // Unlinks before clearing controlled, since link needs it. A glue that was never attached
        // cannot be detached.
        for (Iterator i = parents.iterator(); i.hasNext();) link((ICanvasObject) i.next(), false);
        controlled = null;
    }

    private void link(ICanvasObject parent, boolean add) {
        DependencyRegistry child = controlled.getDependencyTracker();
        DependencyRegistry p = parent.getDependencyTracker();
        if (add) {
            // Both directions are added together and removed together.
            child.addDependency(DependencyChange.PARENT, p);
            p.addDependency(DependencyChange.CHILD, child);
        } else {
            child.removeDependency(DependencyChange.PARENT, p);
            p.removeDependency(DependencyChange.CHILD, child);
        }
    }

    /**
     * Puts newParent in the place of oldParent; false when oldParent is not a parent.
     */
    public boolean replaceParent(ICanvasObject oldParent, ICanvasObject newParent) throws ParentException {
        // Only the first occurrence is replaced when a parent appears twice.
        int index = parents.indexOf(oldParent);
        if (index < 0) return false;
        replaceParentAt(index, newParent);
        return true;
    }

    /**
     * Refuses a parent of the wrong type and one that would make the controlled object depend on
     * itself.
     */
    public void replaceParentAt(int index, ICanvasObject parent) throws ParentException {
        // The type is checked even before attach.
        if (!getParentType(index).isInstance(parent))
            throw new ParentException(parent + " cannot be parent " + index + " of " + controlled);
        // A parent that already depends on the controlled object would close a loop in the
        // dependency graph.
        if (controlled != null && (parent == controlled || parent.doesDependOn(controlled)))
            throw new ParentException(parent + " depends on " + controlled);
        // The old parent is unlinked before the slot changes, so it keeps no stale child link.
        if (controlled != null) link((ICanvasObject) parents.get(index), false);
        parents.set(index, parent);
        if (controlled != null) link(parent, true);
    }

    public boolean substitute(ICanvasObject oldParent, ICanvasObject newParent) throws ParentException {
        if (!replaceParent(oldParent, newParent)) return false;
        // Needs an attached glue. Nothing is notified when oldParent was not a parent.
        controlled.parentReplaced(oldParent, newParent);
        return true;
    }

    public void setParent(int index, ICanvasObject parent) throws ParentException {
        // The old parent is read before replacement, so parentReplaced receives it.
        ICanvasObject old = (ICanvasObject) parents.get(index);
        replaceParentAt(index, parent);
        controlled.parentReplaced(old, parent);
    }
}
