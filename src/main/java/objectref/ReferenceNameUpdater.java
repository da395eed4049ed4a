package objectref;

import names.NameResolver;
import names.ValueFormatter;

/**
 * The names resolver of the text a reference shows: that text is the referenced object's own, so
 * the names in it are looked up in the object's scope.
 */
class ReferenceNameUpdater implements NameResolver {
    private final NameResolver scope;
    private final String refId;

    /**
     * scope is the referenced object's scope and refId is that object's uid. Every lookup other
     * than scopeFor(refId) goes straight to scope.
     */
    ReferenceNameUpdater(NameResolver scope, String refId) {
        this.scope = scope;
        this.refId = refId;
    }

    public boolean isUidTaken(String uid) {
        return scope.isUidTaken(uid);
    }

    public String resolve(String uid, ValueFormatter formatter) {
        return scope.resolve(uid, formatter);
    }

    public Object findObject(String uid) {
        return scope.findObject(uid);
    }

    /** A reference back to the referenced object itself stays in its scope. */
    public NameResolver scopeFor(String uid) {
        return uid.equals(refId) ? this : scope.scopeFor(uid);
    }
}
