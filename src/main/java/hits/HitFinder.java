/*
 * A visitor over canvas objects. Each object that the filter accepts is asked, through its
 * controller, how close it is to the point, and each one within the limit is handed to hit, where
 * a subclass keeps what it needs.
 */
package hits;

import java.awt.Point;

import filters.ObjectFilter;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import visitor.ObjectVisitor;

/**
 * Finds the objects whose controllers put a screen point within the selection spot.
 */
abstract class HitFinder implements ObjectVisitor {
    private final ISheet sheet;
    private final SketchCanvas canvas;
    private final ObjectFilter filter;
    private final Point point;
    private final double limit;

    HitFinder(ISheet sheet, SketchCanvas canvas, CanvasSpace space, ObjectFilter filter, Point point,
            int spot) {
        this.sheet = sheet;
        this.canvas = canvas;
        this.filter = filter;
        this.point = point;
        // Controllers measure in model units of the frame's space.
        limit = space.toLength(spot);
    }

    public void visit(ICanvasObject object) {
        if (filter.evaluate(object)) {
            ProximityKey key = object.getController().proximityAt(sheet, canvas, point);
            // A null key means no hit; keys that compare at or below the limit are kept, so a key
            // that equals the limit still counts.
            if (key != null && key.compareDistance(limit) <= 0) {
                hit(object, key);
            }
        }
    }

    abstract void hit(ICanvasObject object, ProximityKey key);
}
