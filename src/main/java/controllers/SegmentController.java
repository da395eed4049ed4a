/*
 * Builds a segment through the "line" factory from the two points collected by the shared
 * construction steps; points[0] and points[1] are its ends, in that order.
 */
package controllers;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;

/**
 * The segment tool: two clicks pick or put its ends.
 */
public class SegmentController extends ConstructionController {
    public SegmentController() {
        super("segment", 2);
    }

    @Override
    protected ICanvasObject create(ISheet sheet, IPointObject[] points) {
        return ((LineObjectFactory) component("line")).createLine(sheet, LineVariant.SEGMENT, points[0], points[1]);
    }
}
