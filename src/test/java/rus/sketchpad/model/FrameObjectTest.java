/*
 * Adds a TestPoint to a sheet's root frame and removes it again. It checks that the frame becomes
 * the owner and that the sheet finds the point by uid. A second add of the same object, or of
 * another object with a taken uid, is refused, and so is removing an absent object. The frame
 * listener hears exactly one add and then one remove.
 */
package rus.sketchpad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import rus.sketchpad.global.IFrameListener;
import rus.sketchpad.global.Sheet;

public class FrameObjectTest {
    @Test
    public void frameAddsAndRemovesObjects() throws Exception {
        Sheet sheet = new Sheet(null);
        IFrame frame = sheet.getRootFrame();
        final List events = new ArrayList();
        frame.addFrameListener(new IFrameListener() {
            public void objectAdded(IFrame f, ICanvasObject o) {
                events.add("+" + o.getUid());
            }

            public void objectRemoved(IFrame f, ICanvasObject o) {
                events.add("-" + o.getUid());
            }
        });
        TestPoint p = new TestPoint("p1");
        frame.addObject(p);
        assertSame(frame, p.getOwner());
        assertSame(p, sheet.getObjectByUid("p1"));
        // Neither refused add may fire a listener event, as the final event list shows.
        for (ICanvasObject refused : new ICanvasObject[] {p, new TestPoint("p1")}) {
            try {
                frame.addObject(refused);
                fail("already in the frame, or its uid is taken");
            } catch (ObjectException e) {
            }
        }
        frame.removeObject(p);
        assertFalse(p.isAttached());
        try {
            frame.removeObject(p);
            fail("not in the frame");
        } catch (ObjectException e) {
        }
        assertEquals(Arrays.asList("+p1", "-p1"), events);
    }
}
