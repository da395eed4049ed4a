package rus.sketchpad.helpers;

/**
 * Type tag of a parametric function, carried over to the locus sampled from it.
 */
public class CurveType {
}
