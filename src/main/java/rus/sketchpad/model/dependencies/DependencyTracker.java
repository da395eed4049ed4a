/*
 * Stores a holder's outgoing edges by change kind, in insertion order and without duplicates.
 * Firing is handed to whichever chain DependencyChainFactory holds at the time of the call. The
 * node reports its owner as the impersonated object, which lets the chain call
 * hierarchyInvalidated on it.
 */
package rus.sketchpad.model.dependencies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Default graph node of a dependency holder; changes go through the configured chain.
 */
public class DependencyTracker implements DependencyRegistry {
    private final DependencyHolder owner;
    private final Map edges = new EnumMap(DependencyChange.class);

    public DependencyTracker(DependencyHolder owner) {
        this.owner = owner;
    }

    public void addDependency(DependencyChange kind, DependencyRegistry other) {
        Collection c = (Collection) edges.get(kind);
        // A set is made on the first edge of each kind; adding an existing edge again changes
        // nothing.
        if (c == null) edges.put(kind, c = new LinkedHashSet());
        c.add(other);
    }

    public void removeDependency(DependencyChange kind, DependencyRegistry other) {
        Collection c = (Collection) edges.get(kind);
        if (c != null) c.remove(other);
    }

    /** A copy, so callers may change the graph while iterating. */
    public Collection getDependencies(DependencyChange kind) {
        Collection c = (Collection) edges.get(kind);
        return c == null ? new ArrayList(0) : new ArrayList(c);
    }

    public Object getImpersonatedObject() {
        return owner;
    }

    public void fireChange(DependencyChange change) {
        DependencyChainFactory.getChain().fireChange(this, change);
    }
}
