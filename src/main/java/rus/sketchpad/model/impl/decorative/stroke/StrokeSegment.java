package rus.sketchpad.model.impl.decorative.stroke;

import java.awt.Shape;

/**
 * One mark of a stroke: where it sits on the curve, how it is turned, and its outline.
 */
public class StrokeSegment {
    /** The curve parameter of the mark's centre. */
    public double coordinate;
    /** The mark's direction, in radians, model-wise (counter-clockwise). */
    public double angle;
    /** The outline in screen pixels, centred at (0, 0) and lying along the x axis. */
    public Shape shape;
    /** The pen width, in pixels. */
    public double width;
}
