/*
 * Counts the change events a selection fires to check that adding, replacing, removing and
 * clearing fire only when the contents actually change.
 */
package rus.sketchpad.global;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;

import org.junit.Test;

import core.FrameObject;
import rus.sketchpad.model.ICanvasObject;

public class SelectionTest {

    @Test
    public void firesOnlyWhenTheSelectionChanges() {
        ICanvasObject a = new FrameObject(null, new Rectangle2D.Double(), null);
        ICanvasObject b = new FrameObject(null, new Rectangle2D.Double(), null);
        Selection selection = new Selection();
        int[] events = {0};
        selection.addChangeListener(e -> events[0]++);
        selection.add(a);
        selection.add(a);
        // The second add of a, which is already selected, fires nothing.
        assertEquals(1, events[0]);
        selection.add(Arrays.asList(a, b));
        assertEquals(Arrays.asList(a, b), selection.list());
        selection.replaceWith(b);
        selection.replaceWith(b);
        selection.remove(a);
        // Trace: adding the list adds b (2), the first replace drops a (3), and the second replace
        // and the removal of the absent a change nothing.
        assertEquals(3, events[0]);
        assertFalse(selection.contains(a));
        selection.clear();
        selection.clear();
        // Only the first clear empties a non-empty selection, which makes 4.
        assertEquals(4, events[0]);
        assertTrue(selection.empty());
    }
}
