/*
 * A one-step measuring tool that takes a segment, using the midpoint tool's segment filter, and
 * measures its length.
 */
package controllers;

import rus.sketchpad.control.impl.fsm.AbstractStep;

/**
 * The length of a segment.
 */
public class MeasureController extends MeasuringController {
    public MeasureController() {
        super("measure", "length", new AbstractStep[] {pick("measure", "segment", MidpointController.SEGMENTS)});
    }
}
