package controllers;

import geometry.ConstructedLineGlue;

/**
 * The parallel tool: a line, then the point the parallel goes through.
 */
public class ParallelController extends PerpendicularController {
    /**
     * The same steps as the perpendicular tool, with the PARALLEL glue.
     */
    public ParallelController() {
        super("parallel", ConstructedLineGlue.PARALLEL);
    }
}
