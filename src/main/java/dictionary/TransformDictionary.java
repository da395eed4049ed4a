package dictionary;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyHolder;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.model.dependencies.DependencyTracker;
import transform.TransformationObject;

/**
 * A sheet's entries of transformed objects, one dependency node for each object, transformation
 * and role, made when first asked for. The image itself is recomputed through its glue's parent
 * links to the source and the transformation.
 */
public class TransformDictionary {
    private final Map entries = new HashMap();

    public DependencyHolder getTransformed(ICanvasObject object, TransformationObject transformation,
            TransformRole role) {
        // Lists compare element by element, so the same object, transformation and role always
        // find the same entry. Whether two objects count as the same follows their equals.
        List key = Arrays.asList(new Object[] {object, transformation, role});
        Entry entry = (Entry) entries.get(key);
        // Made on first request and never removed, so the map only grows.
        if (entry == null) entries.put(key, entry = new Entry());
        return entry;
    }

    /** A node that only passes changes on. */
    private static class Entry implements DependencyHolder {
        private final DependencyTracker tracker = new DependencyTracker(this);

        public DependencyRegistry getDependencyTracker() {
            return tracker;
        }

        /**
         * Ignores the change; dependents are reached through its tracker.
         */
        public void hierarchyInvalidated(DependencyChange change, DependencyRegistry source) {
        }

        public void detach() {
        }
    }
}
