/*
 * Checks that a CollectionWrapper subclass passes add, contains, equals and hashCode through to
 * the list it wraps, so changes show in that list. It also checks that a null collection is
 * refused with IllegalArgumentException.
 */
package wrappers;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionWrapperTest {

    @Test
    public void delegatesToWrappedCollection() {
        List list = new ArrayList(Arrays.asList("a"));
        CollectionWrapper w = new CollectionWrapper(list) { };
        w.add("b");
        assertEquals(Arrays.asList("a", "b"), list);
        assertTrue(w.contains("b"));
        assertTrue(w.equals(list));
        assertEquals(list.hashCode(), w.hashCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesNullCollection() {
        new CollectionWrapper(null) { };
    }
}
