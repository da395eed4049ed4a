/*
 * Checks ProximityKey ordering: the larger second argument ranks first, and between equal ones the
 * smaller first argument does. So vertex (9, 2) precedes near (1, 0), which precedes far (5, 0).
 * Equal keys compare equal, and min returns the first of them.
 */
package rus.sketchpad.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProximityKeyTest {

    @Test
    public void higherClassThenNearerRanksFirst() {
        ProximityKey near = new ProximityKey(1, 0);
        ProximityKey far = new ProximityKey(5, 0);
        ProximityKey vertex = new ProximityKey(9, 2);
        List<ProximityKey> keys = Arrays.asList(far, near, vertex);
        // A null comparator makes List.sort use the keys' natural ordering.
        keys.sort(null);
        assertEquals(Arrays.asList(vertex, near, far), keys);
        assertSame(vertex, ProximityKey.min(near, vertex));
        ProximityKey tie = new ProximityKey(1, 0);
        assertEquals(near, tie);
        assertSame(near, ProximityKey.min(near, tie));
    }
}
