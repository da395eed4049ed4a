/*
 * Intersects a sampled line y = 0, for x in [-2, 2], with a sampled unit circle. Starting near the
 * hint (-0.9, 0.2), the solver finds the crossing (-1, 0). A line at y = 2 misses the circle, and
 * the failed solve reports the hint object itself as its approximation.
 */
package solver;

import static org.junit.Assert.*;

import org.junit.Test;

import locus.Curve;
import locus.LocusTest;
import rus.sketchpad.model.Vector2D;

public class IntersectionSolverTest {
    private final Curve line = LocusTest.sample(LocusTest.graph(t -> 0), -2, 2, false);
    private final Curve circle = LocusTest.sample(LocusTest.curve(Math::cos, Math::sin), -Math.PI / 2, 1.5 * Math.PI, false);

    @Test
    public void findsTheCrossingNearTheHint() {
        IntersectionSolver s = new IntersectionSolver(1e-6, 50, new Vector2D(-.9, .2));
        s.solve(line, circle);
        assertTrue(s.isSucceeded());
        assertEquals(-1, s.getApproximation().x, 1e-3);
        // The line is sampled as a graph, so its parameter at the crossing equals x, which is -1.
        assertEquals(-1, s.getParameter(), 1e-3);
        // without a hint the next solve starts from the last parameters
        s.setHint(null);
        // With the hint cleared, this second solve must reach the same crossing from the
        // parameters left by the first.
        s.solve(line, circle);
        assertTrue(s.isSucceeded());
        assertEquals(-1, s.getApproximation().x, 1e-3);
    }

    @Test
    public void failureKeepsTheHint() {
        Curve high = LocusTest.sample(LocusTest.graph(t -> 2), -2, 2, false);
        Vector2D hint = new Vector2D(0, 1.5);
        IntersectionSolver s = new IntersectionSolver(1e-6, 50, hint);
        s.solve(high, circle);
        assertFalse(s.isSucceeded());
        assertSame(hint, s.getApproximation());
    }
}
