package rus.sketchpad.model.dependencies;

/**
 * Owner of a node in the dependency graph.
 */
public interface DependencyHolder {
    /**
     * Edges and change firing for this holder go through this node.
     */
    DependencyRegistry getDependencyTracker();

    /**
     * Called when a change fired at source reaches this holder along the graph.
     */
    void hierarchyInvalidated(DependencyChange change, DependencyRegistry source);

    void detach();
}
