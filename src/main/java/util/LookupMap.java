/*
 * Keeps entries in a list and searches it linearly, matching keys with ==. Each key and value is
 * stored through hold, which wraps it in a soft or weak reference or keeps it as it is, and deref
 * reads it back. Each public operation first purges the entries whose key or value now reads as
 * null, so it sees only entries that are alive at that moment.
 */
package util;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A small map that holds its keys and its values each with a strength of its own: HARD, SOFT or
 * WEAK. An entry whose key or value has been collected is gone. Keys match by identity.
 */
public class LookupMap extends AbstractMap {
    public static final int HARD = 0;
    public static final int SOFT = 1;
    public static final int WEAK = 2;

    private final int keyStrength;
    private final int valueStrength;
    private final List entries = new ArrayList();

    public LookupMap(int keyStrength, int valueStrength) {
        this.keyStrength = keyStrength;
        this.valueStrength = valueStrength;
    }

    /**
     * Any strength other than SOFT or WEAK, HARD included, keeps a strong reference.
     */
    private static Object hold(Object o, int strength) {
        if (strength == SOFT) return new SoftReference(o);
        if (strength == WEAK) return new WeakReference(o);
        return o;
    }

    private static Object deref(Object held) {
        return held instanceof Reference ? ((Reference) held).get() : held;
    }

    /** An entry with both ends still there. */
    private class Held implements Entry {
        final Object key;
        Object value;

        Held(Object key, Object value) {
            this.key = hold(key, keyStrength);
            this.value = hold(value, valueStrength);
        }

        public Object getKey() {
            return deref(key);
        }

        public Object getValue() {
            return deref(value);
        }

        public Object setValue(Object v) {
            Object old = getValue();
            value = hold(v, valueStrength);
            return old;
        }

        /**
         * A null value counts as collected, so an entry put with a null key or null value is
         * removed by the next purge and is never found by get.
         */
        boolean isLive() {
            return getKey() != null && getValue() != null;
        }
    }

    private void purge() {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            if (!((Held) i.next()).isLive()) i.remove();
        }
    }

    public Object get(Object key) {
        purge();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Held e = (Held) i.next();
            // Identity, not equals: two equal but distinct String keys make separate entries.
            if (e.getKey() == key) return e.getValue();
        }
        return null;
    }

    public Object put(Object key, Object value) {
        purge();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Held e = (Held) i.next();
            // An existing key keeps its place in the list; only the value it holds is replaced,
            // with the map's value strength.
            if (e.getKey() == key) return e.setValue(value);
        }
        entries.add(new Held(key, value));
        return null;
    }

    public Set entrySet() {
        purge();
        // A view over the live list, so removing through its iterator removes from the map.
        return new AbstractSet() {
            public Iterator iterator() {
                return entries.iterator();
            }

            public int size() {
                return entries.size();
            }
        };
    }
}
