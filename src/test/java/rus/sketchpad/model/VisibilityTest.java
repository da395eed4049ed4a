/*
 * For each Visibility constant in declaration order, collects isVisible and isActuallyVisible with
 * true and with false into one string and compares it. It then checks that min returns the lesser
 * constant: HIDDEN below SHADED, and SUPERHIDDEN below VISIBLE.
 */
package rus.sketchpad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class VisibilityTest {
    @Test
    public void visibilityRules() {
        String shown = "";
        for (Visibility v : Visibility.values())
            shown += v.isVisible() + "/" + v.isActuallyVisible(true) + "/" + v.isActuallyVisible(false) + " ";
        // SUPERHIDDEN, HIDDEN, SHADED, VISIBLE
        assertEquals("false/false/false false/true/false true/true/true true/true/true ", shown);
        assertSame(Visibility.HIDDEN, Visibility.min(Visibility.SHADED, Visibility.HIDDEN));
        assertSame(Visibility.SUPERHIDDEN, Visibility.min(Visibility.VISIBLE, Visibility.SUPERHIDDEN));
    }
}
