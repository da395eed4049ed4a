package rus.sketchpad.global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;

/**
 * The trace marks that moving objects leave on a sheet: while a point is traced, each new place
 * it is shown at is marked (update), until the marks are cleared.
 */
public class Tracer {
    /**
     * Marks outlive the tracing of their point: turning a point off keeps its marks until clear.
     */
    private final List marks = new ArrayList();
    /** The traced points, each with the place it was marked at last. */
    private final Map traced = new LinkedHashMap();

    /** The marks, oldest first. */
    public List getMarks() {
        return marks;
    }

    public void clear() {
        // Traced points keep their last marked place, so a point that has not moved since is not
        // marked again.
        marks.clear();
    }

    public boolean isTraced(IPointObject point) {
        return traced.containsKey(point);
    }

    public void setTraced(IPointObject point, boolean on) {
        if (on) {
            // No last place yet, so the next update marks the point even where it stands.
            traced.put(point, null);
        } else {
            traced.remove(point);
        }
    }

    /** Marks each traced point that is on the sheet and valid where it has moved since its last mark. */
    public void update() {
        for (Iterator i = traced.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            IPointObject point = (IPointObject) entry.getKey();
            // A skipped point keeps its last mark and stays traced.
            if (point.getOwner() == null || !point.isValid()) continue;
            Vector2D position = point.getVector();
            // The first mark compares against null, which is never equal.
            if (!position.equals(entry.getValue())) {
                entry.setValue(position);
                marks.add(new Mark(point, position));
            }
        }
    }

    /** A place a traced point was shown at. */
    public static class Mark {
        public final IPointObject point;
        public final Vector2D position;

        Mark(IPointObject point, Vector2D position) {
            this.point = point;
            this.position = position;
        }
    }
}
