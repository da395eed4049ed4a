/*
 * Read view of one sample: point, parameter, outbound status and chain neighbours.
 */
package locus;

import rus.sketchpad.model.Vector2D;

public interface LocusNode {
    Vector2D getVector();

    double getParameter();

    int getOutboundStatus();

    LocusNode getNext();

    LocusNode getPrevious();

    boolean isEmpty();
}
