/*
 * Collects the hits, keeping only those of the best proximity class seen so far, and remembers the
 * key of each object so that getResult can sort them by key.
 */
package hits;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import filters.ObjectFilter;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;

/**
 * The hits of the highest proximity class, nearest first (ties keep the visiting order): the
 * objects a repeated click cycles through. A point thus shadows the segment it ends.
 */
public class MultiHitFinder extends HitFinder {
    private final List result = new ArrayList();
    private final Map keys = new HashMap();

    public MultiHitFinder(ISheet sheet, SketchCanvas canvas, CanvasSpace space, ObjectFilter filter,
            Point point, int spot) {
        super(sheet, canvas, space, filter, point, spot);
    }

    /**
     * Example: a point in class 4 that comes after a segment in class 2 clears the segment, a
     * segment that comes after the point is dropped, and objects of equal class are all kept.
     */
    void hit(ICanvasObject object, ProximityKey key) {
        if (!result.isEmpty()) {
            int top = ((ProximityKey) keys.get(result.get(0))).getProximityClass();
            if (key.getProximityClass() < top) {
                return;
            }
            if (key.getProximityClass() > top) {
                result.clear();
            }
        }
        result.add(object);
        keys.put(object, key);
    }

    public List getResult() {
        // Collections.sort is stable, so equal keys stay in visiting order; the list is sorted in
        // place and returned as it is.
        Collections.sort(result, new Comparator() {
            public int compare(Object a, Object b) {
                return ((ProximityKey) keys.get(a)).compareTo(keys.get(b));
            }
        });
        return result;
    }
}
