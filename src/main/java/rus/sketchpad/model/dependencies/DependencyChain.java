package rus.sketchpad.model.dependencies;

/**
 * Carries a change from a node to the nodes that depend on it.
 */
public interface DependencyChain {
    /**
     * source is where the change was fired, not the previous hop.
     */
    void fireChange(DependencyRegistry source, DependencyChange change);
}
