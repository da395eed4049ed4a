package rus.sketchpad.view;

/**
 * How an angle mark is drawn.
 */
public enum AngleType {
    ARC, RIGHT
}
