package rus.sketchpad.view;

/**
 * Limits what may be done to a canvas object.
 */
public class ModelRestriction {
}
