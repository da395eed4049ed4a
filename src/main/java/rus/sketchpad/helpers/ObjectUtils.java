package rus.sketchpad.helpers;

/**
 * Static helpers for plain objects.
 */
public final class ObjectUtils {
    private ObjectUtils() {}

    /** Equal, or both null. */
    public static boolean nullSafeEquals(Object a, Object b) {
        // a's equals decides, so argument order matters when equals is asymmetric.
        return a == null ? b == null : a.equals(b);
    }
}
