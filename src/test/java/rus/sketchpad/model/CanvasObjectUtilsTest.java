/*
 * Exercises the canvas object helpers on a sheet whose root frame holds TestPoint objects. The
 * tests cover dependency ordering, cycle refusal, invalidation passing down a chain, and unique
 * uids and labels. Objects passed through add are on the sheet, so the sheet's uid and label
 * checks see them; objects only built by labelled or the constructor stay off it.
 */
package rus.sketchpad.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.beans.PropertyVetoException;
import java.util.Arrays;

import org.junit.Test;

import rus.sketchpad.global.Sheet;

public class CanvasObjectUtilsTest {
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty sheet.
     */
    private final Sheet sheet = new Sheet(null);

    private TestPoint add(TestPoint p) throws ObjectException {
        sheet.getRootFrame().addObject(p);
        return p;
    }

    private static TestPoint labelled(String uid, String label) {
        TestPoint p = new TestPoint(uid);
        p.label = label;
        return p;
    }

    @Test
    public void dependentsComeBeforeTheirParentsAndCyclesAreRefused() throws Exception {
        TestPoint a = add(new TestPoint("a"));
        TestPoint b = add(new TestPoint("b", a));
        TestPoint c = add(new TestPoint("c", b));
        TestPoint d = add(new TestPoint("d", a, c));
        // Dependents sort before their parents. Here d depends on a and c, c on b and b on a, so
        // starting from a the order is d, c, b, a.
        assertEquals(Arrays.asList(d, c, b, a), CanvasObjectUtils.topologicalOrder(Arrays.asList(a), Arrays.asList(a, b, c, d)));

        // a change of a reaches c through b
        c.isValid();
        a.invalidateHierarchy();
        c.isValid();
        // Two recalculations: one on the first check, and one after invalidating a marked c stale.
        assertEquals(2, c.recalcs);

        try {
            // Since c already depends on b, making c a parent of b would close a cycle. The
            // refused call must leave b's parents as they were, as the next assertion checks.
            b.setParent(0, c);
            fail("c depends on b");
        } catch (ParentException e) {
        }
        assertEquals(Arrays.asList(a), b.getParents());
    }

    @Test
    public void uniqueUidsSkipTakenAndVetoedOnes() throws Exception {
        // Resets the shared counter so that the factory's generated uids start again at p1.
        TestPoint.uids = 0;
        add(new TestPoint("p1"));
        TestPoint x = new TestPoint("p1");
        TestPoint y = new TestPoint("p2");
        y.addStateChangeListener(new IObjectStateListener() {
            public void objectUidChanging(ICanvasObject obj, String oldUid, String newUid) throws PropertyVetoException {
                if (newUid.equals("p3")) throw new PropertyVetoException("p3", null);
            }

            public void objectUidChanged(ICanvasObject obj, String oldUid, String newUid) {
            }

            public void hierarchyChanged(ICanvasObject obj) {
            }

            public void objectChanged(ICanvasObject obj) {
            }
        });
        // x's p1 is taken on the sheet, so x gets the first free generated uid, p2. y's own p2 now
        // clashes with x, and p3 is vetoed by y's listener, so y ends at p4.
        CanvasObjectUtils.assignUniqueUids(Arrays.asList(x, y), sheet);
        assertEquals("p2", x.getUid());
        assertEquals("p4", y.getUid());
    }

    @Test
    public void uniqueLabelsContinueOneSequenceAndKeepEmptyOnes() throws Exception {
        add(labelled("a", "A"));
        TestPoint u = labelled("u", "A");
        TestPoint v = labelled("v", "");
        TestPoint w = labelled("w", "B");
        // The sheet already holds A. u's A clashes and takes B. v's empty label stays empty. w's B
        // is now used by u, so w continues the same sequence to C.
        CanvasObjectUtils.assignUniqueLabels(Arrays.asList(u, v, w), sheet);
        assertEquals(Arrays.asList("B", "", "C"), Arrays.asList(u.label, v.label, w.label));
    }

    @Test
    public void generatedLabelMayBeTheObjectsOwn() throws Exception {
        add(labelled("a", "A"));
        // compared in normalized form, "B " is B
        TestPoint l = add(labelled("l", "B "));
        // A is taken by a, and the only B-like label belongs to l itself, so B is offered to l
        // rather than skipped.
        assertEquals("B", CanvasObjectUtils.generateLabel(sheet, l));
    }
}
