package controllers;

/**
 * Dilation: the objects to dilate (or the selection), then the center C and two points A and B;
 * the ratio is |CB|/|CA|.
 */
public class DilationController extends RotationController {

    /**
     * Apart from the type id, everything comes from RotationController.
     */
    public DilationController() {
        super("dilation");
    }
}
