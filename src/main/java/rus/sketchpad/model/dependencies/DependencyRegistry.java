package rus.sketchpad.model.dependencies;

import java.util.Collection;

/**
 * Node of the dependency graph: typed edges to other nodes. Parent and child edges are added in
 * pairs (a PARENT edge from the child, a CHILD edge from the parent).
 */
public interface DependencyRegistry {
    /**
     * Adds one side only; the matching edge on the other node is added separately.
     */
    void addDependency(DependencyChange kind, DependencyRegistry other);

    void removeDependency(DependencyChange kind, DependencyRegistry other);

    /**
     * The nodes this one has edges of the given kind to.
     */
    Collection getDependencies(DependencyChange kind);

    /**
     * The model object this node stands for; it may be a non-canvas object such as a script.
     */
    Object getImpersonatedObject();

    /**
     * Tells the nodes that depend on this one about a change.
     */
    void fireChange(DependencyChange change);
}
