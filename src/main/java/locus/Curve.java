package locus;

import java.awt.geom.Rectangle2D;

import rus.sketchpad.model.Vector2D;

/**
 * A curve sampled into a linked list of vertices, empty vertices marking gaps.
 */
public interface Curve extends LocusCurve {
    int getSize();

    boolean isEmpty();

    /**
     * The head of the vertex list, in which empty vertices mark gaps.
     */
    LocusNode getFirst();

    Rectangle2D getBounds();

    double ldistance(Vector2D point);
}
