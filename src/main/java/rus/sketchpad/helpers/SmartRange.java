package rus.sketchpad.helpers;

/**
 * The parameter range of a smart object that is currently visible; filled in stage 3.
 */
public class SmartRange {
}
