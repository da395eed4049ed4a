package names;

/**
 * Maps names (uids) in text to objects and their displayed values.
 */
public interface NameResolver {
    /**
     * Tells whether uid is in use in this resolver's scope.
     */
    boolean isUidTaken(String uid);

    String resolve(String uid, ValueFormatter formatter);

    Object findObject(String uid);

    /**
     * The resolver for the names inside the object named uid.
     */
    NameResolver scopeFor(String uid);
}
