/*
 * Tests Locus sampling of parametric curves. The graph and curve helpers wrap plain functions as a
 * ParametricFunction that returns null wherever y is not finite. sample runs Locus.create over a
 * parameter range with fixed bounds and step settings. The tests walk the resulting node chain and
 * evaluate points and tangents around poles, a narrow undefined gap, a short sine burst, and
 * outside the sampled range.
 */
package locus;

import static org.junit.Assert.*;

import java.util.function.DoubleUnaryOperator;

import org.junit.Test;

import rus.sketchpad.helpers.CurveType;
import rus.sketchpad.helpers.ParametricFunction;
import rus.sketchpad.model.Vector2D;

public class LocusTest {

    /** The graph of g, undefined where g is not finite. */
    public static ParametricFunction graph(DoubleUnaryOperator g) {
        return curve(t -> t, g);
    }

    public static ParametricFunction curve(DoubleUnaryOperator fx, DoubleUnaryOperator fy) {
        return new ParametricFunction() {
            public Vector2D eval(double t) {
                double y = fy.applyAsDouble(t);
                // A NaN or infinite y, such as 1/t at t 0, returns null, marking that parameter as
                // undefined.
                return Double.isFinite(y) ? new Vector2D(fx.applyAsDouble(t), y) : null;
            }

            public CurveType getType() {
                return null;
            }
        };
    }

    public static Curve sample(ParametricFunction f, double x0, double x1, boolean disconnected) {
        // Bounds of -1000..1000 on both axes; the remaining numbers are passed unchanged to
        // Locus.create.
        return Locus.create(f, x0, x1, -1e3, 1e3, -1e3, 1e3, 0.01, 0.01, 8, 1, 10, disconnected);
    }

    @Test
    public void poleLeavesAGap() {
        Curve c = sample(graph(t -> 1 / t), -1, 1, true);
        LocusNode gap = null;
        double last = Double.NEGATIVE_INFINITY;
        // Walks the nodes through getNext, checking the parameters strictly rise; an empty node
        // marks a gap.
        for (LocusNode n = c.getFirst(); n != null; n = n.getNext()) {
            assertTrue(n.getParameter() > last);
            last = n.getParameter();
            if (n.isEmpty()) gap = n;
        }
        // The gap sits exactly at the pole, t 0.
        assertEquals(0, gap.getParameter(), 0);
        assertNull(c.eval(1e-5));
        assertNull(c.tangent(1e-5));
        // 1 / -0.25 is -4 exactly; 1 / 0.4 is 2.5, checked only to within 0.1.
        assertEquals(-4, c.eval(-.25).y, 1e-9);
        assertEquals(2.5, c.eval(.4).y, .1);
    }

    @Test
    public void keepsSamplesBesideANarrowGap() {
        // poles at 0.29 and 0.31, undefined between them
        Curve c = sample(graph(t -> 1 / Math.sqrt((t - .3) * (t - .3) - 1e-4)), -1, 1, true);
        assertNull(c.eval(.3));
        // Every t more than 0.015 from 0.3 must still have a point.
        for (double t = .2; t < .4; t += .01)
            if (Math.abs(t - .3) > .015) assertNotNull("t=" + t, c.eval(t));
    }

    @Test
    public void refinesAHalfThatBendsBesideAStraightOne() {
        // one sine wave in (0.125, 0.25), the right half of a first sampling step; the chord passes the middle
        Curve c = sample(graph(t -> t > .125 && t < .25 ? Math.sin(16 * Math.PI * (t - .125)) : 0), -1, 1, true);
        assertEquals(-1, c.eval(.21875).y, .05);
    }

    @Test
    public void tangent() {
        // For (cos t, sin t), the unit tangent at t 2 is (-sin 2, cos 2).
        Vector2D d = sample(curve(Math::cos, Math::sin), 0, Math.PI, false).tangent(2).norm();
        assertEquals(-Math.sin(2), d.x, 2e-2);
        assertEquals(Math.cos(2), d.y, 2e-2);
        // outside the sampled range only the numeric estimate is left
        d = sample(graph(t -> 2 * t), 0, 1, false).tangent(2);
        assertEquals(1 / Math.sqrt(5), d.x, 1e-9);
        assertEquals(2 / Math.sqrt(5), d.y, 1e-9);
    }
}
