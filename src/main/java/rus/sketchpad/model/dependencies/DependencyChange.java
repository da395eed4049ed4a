package rus.sketchpad.model.dependencies;

/**
 * Kinds of dependency edges and of the changes sent along them.
 */
public enum DependencyChange {
    /**
     * DependencyChain1 follows only CHILD, USED_BY and TSMART edges.
     */
    PARENT, CHILD, USED_BY, SMART, TSMART, PRESENTATION
}
