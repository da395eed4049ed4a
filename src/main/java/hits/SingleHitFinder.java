/*
 * Keeps a single hit, and replaces it whenever a new key compares lower than the best key so far.
 */
package hits;

import java.awt.Point;

import filters.ObjectFilter;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;

/**
 * The best hit: the highest proximity class, then the nearest; the first visited on a tie.
 */
public class SingleHitFinder extends HitFinder {
    private ICanvasObject result;
    private ProximityKey best;

    public SingleHitFinder(ISheet sheet, SketchCanvas canvas, CanvasSpace space, ObjectFilter filter,
            Point point, int spot) {
        super(sheet, canvas, space, filter, point, spot);
    }

    void hit(ICanvasObject object, ProximityKey key) {
        // The test is strictly lower, so on an equal key the object visited first stays.
        if (best == null || key.compareTo(best) < 0) {
            best = key;
            result = object;
        }
    }

    public ICanvasObject getResult() {
        // null when nothing was hit.
        return result;
    }
}
