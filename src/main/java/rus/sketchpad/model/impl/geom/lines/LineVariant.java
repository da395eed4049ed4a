package rus.sketchpad.model.impl.geom.lines;

/**
 * The kinds of straight objects.
 */
public enum LineVariant {
    /**
     * The lower-case names are the saved type ids "line", "ray" and "segment"; renaming a constant
     * stops saved objects of that kind from loading.
     */
    LINE, RAY, SEGMENT
}
