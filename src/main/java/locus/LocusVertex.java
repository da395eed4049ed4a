package locus;

import rus.sketchpad.model.Vector2D;

/**
 * A vertex of a locus's doubly linked list; a null vector marks a point where the curve is undefined.
 */
public class LocusVertex implements LocusNode {
    private final Vector2D vector;
    private final double parameter;
    /**
     * This is 0 until set.
     */
    private int outboundStatus;
    private LocusVertex next;
    private LocusVertex previous;

    /**
     * A null vector makes this an empty vertex, marking a gap in the curve.
     */
    public LocusVertex(Vector2D vector, double parameter) {
        this.vector = vector;
        this.parameter = parameter;
    }

    public Vector2D getVector() {
        return vector;
    }

    public double getParameter() {
        return parameter;
    }

    public int getOutboundStatus() {
        return outboundStatus;
    }

    public void setOutboundStatus(int outboundStatus) {
        this.outboundStatus = outboundStatus;
    }

    public LocusNode getNext() {
        return next;
    }

    /**
     * The same link as getNext, typed as a vertex.
     */
    public LocusVertex getNextVertex() {
        return next;
    }

    public LocusNode getPrevious() {
        return previous;
    }

    public boolean isEmpty() {
        return vector == null;
    }

    /** Splices v in right after this vertex. */
    public void insertAfter(LocusVertex v) {
        v.previous = this;
        v.next = next;
        if (next != null) next.previous = v;
        next = v;
    }

    /** Splices v in right before this vertex. */
    public void insertBefore(LocusVertex v) {
        v.next = this;
        v.previous = previous;
        if (previous != null) previous.next = v;
        previous = v;
    }

    /** Takes this vertex out of the list, linking its neighbours to each other. */
    public void unlink() {
        // The vertex's own links are cleared afterwards, so it can be inserted elsewhere.
        if (previous != null) previous.next = next;
        if (next != null) next.previous = previous;
        next = null;
        previous = null;
    }
}
