package tools;

import drawing.LineController;

/**
 * The straightedge: a line laid along two points, as the line tool lays it.
 */
public class StraightedgeTool extends LineController {
    public StraightedgeTool() {
        // Only the id differs; the behaviour is LineController's.
        super("straightedge");
    }
}
