package rus.sketchpad.model.dependencies;

import rus.sketchpad.model.dependencies.chainImplementations.DependencyChain1;

/**
 * Holds the dependency chain implementation the model uses.
 */
public final class DependencyChainFactory {
    /**
     * Read on every fire, so setup takes effect for existing trackers too.
     */
    private static DependencyChain chain = new DependencyChain1();

    private DependencyChainFactory() {}

    /**
     * Chooses the chain by class name; it needs a public no-argument constructor.
     */
    public static void setup(String className) {
        try {
            // A failed load, or a class of another type, throws IllegalArgumentException and keeps
            // the previous chain.
            chain = (DependencyChain) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot set up dependency chain " + className, e);
        }
    }

    public static DependencyChain getChain() {
        return chain;
    }
}
