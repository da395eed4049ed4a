package scripting;

/**
 * An object that scripts can resolve names against.
 */
public interface ScopeObject {
}
