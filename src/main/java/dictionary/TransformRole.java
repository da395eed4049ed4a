package dictionary;

/**
 * The roles of the entries of a transform dictionary: T0 and T2 are the image's entries before
 * and after its transformed source, T1 the transformed source.
 */
public enum TransformRole {
    /**
     * Three roles, so up to three entries per object and transformation.
     */
    T0, T1, T2
}
