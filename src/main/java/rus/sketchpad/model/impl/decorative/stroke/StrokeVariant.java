package rus.sketchpad.model.impl.decorative.stroke;

import java.awt.Shape;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;

import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;

/**
 * How a stroke's marks look: straight ticks or curly ones, across the curve.
 */
public enum StrokeVariant {
    /**
     * The number is the most marks this variant allows, as getMaxStrokes gives it.
     */
    STRAIGHT(3) {
        Shape shape(double length) {
            return new Line2D.Double(-length / 2, 0, length / 2, 0);
        }
    },
    CURLY(2) {
        Shape shape(double length) {
            // An S-shaped cubic from -length/2 to length/2, with its controls a third of the
            // length off the axis. For length 12: (-6,0), (-2,-4), (2,4), (6,0).
            return new CubicCurve2D.Double(-length / 2, 0, -length / 6, -length / 3, length / 6, length / 3, length / 2, 0);
        }
    };

    private final int maxStrokes;

    StrokeVariant(int maxStrokes) {
        this.maxStrokes = maxStrokes;
    }

    public int getMaxStrokes() {
        return maxStrokes;
    }

    abstract Shape shape(double length);

    /**
     * The count marks, each length pixels long, across the curve and step pixels apart along it,
     * the group centred at the curve parameter origin.
     */
    public StrokeSegment[] generateStroke(IParametricCurveObject curve, CanvasSpace space, double origin,
            double length, double step, int count) {
        // A count of 0 gives an empty array; a negative count throws a NegativeArraySizeException.
        StrokeSegment[] segments = new StrokeSegment[count];
        // pixels the curve runs per unit of its parameter at the origin
        double speed = Math.sqrt(curve.tangent(origin).abs2()) * space.getScale();
        for (int i = 0; i < count; i++) {
            StrokeSegment s = new StrokeSegment();
            // Marks sit step pixels apart, centred on the origin. Count 3, step 5 and speed 10
            // give origin-0.5, origin, origin+0.5. At zero speed every mark stacks at the origin
            // rather than dividing by zero.
            s.coordinate = speed == 0 ? origin : origin + (i - (count - 1) / 2.0) * step / speed;
            Vector2D tangent = curve.tangent(s.coordinate);
            // A quarter turn from the tangent, so the mark lies across the curve.
            s.angle = Math.atan2(tangent.y, tangent.x) + Math.PI / 2;
            s.shape = shape(length);
            s.width = 1;
            segments[i] = s;
        }
        return segments;
    }
}
