package identity;

/**
 * Something carrying a uid.
 */
public interface Identified {
    /**
     * The uid this object carries; the interface puts no rule on its form.
     */
    String getUid();
}
