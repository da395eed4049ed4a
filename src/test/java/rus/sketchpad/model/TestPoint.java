/*
 * A minimal point object for the model tests: its vector is always the origin, it stores its label
 * in a plain field and it counts its recalculations. When parents are given, it installs a glue
 * that lists them and passes movements through unchanged. The glue reports dependency on any
 * parent or anything a parent depends on. Its factory is a dynamic proxy whose uid generator reads
 * the shared static counter.
 */
package rus.sketchpad.model;

import java.lang.reflect.Proxy;

import core.CanvasObjectBase;
import glue.AbstractGlue;
import labels.StandardLabelGenerator;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.view.styles.PointStyle;
import rus.sketchpad.view.styles.StyleFactory;

/**
 * A labelled test object, tied to the given parents by a plain glue; it counts its
 * recalculations.
 */
class TestPoint extends CanvasObjectBase implements IPointObject {
    /**
     * Counter behind generated uids, shared by all instances and tests, so a test that checks the
     * numbers resets it first.
     */
    static int uids;

    /** Only generateUid (p1, p2, ... not yet taken) and getLabelGenerator are used. */
    static final ILabelableFactory FACTORY = (ILabelableFactory) Proxy.newProxyInstance(
            TestPoint.class.getClassLoader(), new Class[] {ILabelableFactory.class}, (proxy, m, args) -> {
                // Any call other than generateUid, whatever the method, returns the point label
                // generator.
                if (!m.getName().equals("generateUid")) return StandardLabelGenerator.POINT_LABELS;
                String uid;
                // Counts up until the checker passed as the first argument reports the uid free;
                // with uids at 0 and p1 taken, this yields p2.
                do uid = "p" + (++uids); while (((IUIDChecker) args[0]).isUidOccuped(uid));
                return uid;
            });

    String label = "";
    int recalcs;

    TestPoint(String uid, final ICanvasObject... parents) {
        super(FACTORY, "test", "Test", uid, StyleFactory.getInstance().createDefault(PointStyle.class), null);
        // With no parents no glue is set, so the object depends on nothing.
        if (parents.length > 0) setGlue(new AbstractGlue("test-glue") {
            {
                for (ICanvasObject p : parents) addParent(p);
            }

            // Recursive: an object depends on obj when a parent is obj or itself depends on obj.
            // This is what lets the cycle check refuse a parent that already depends on the child.
            public boolean isDepends(ICanvasObject obj) {
                for (Object p : getParents())
                    if (p == obj || ((ICanvasObject) p).doesDependOn(obj)) return true;
                return false;
            }

            public boolean isParentsValid() {
                return true;
            }

            public void validate() {
            }

            public Vector2D transferMovement(int parentIndex, Vector2D movement) {
                return movement;
            }

            public Class getParentType(int index) {
                return ICanvasObject.class;
            }
        });
    }

    protected void recalculate() {
        // Counted after the base recalculation has run.
        super.recalculate();
        recalcs++;
    }

    public Vector2D getVector() {
        return new Vector2D(0, 0);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        label = newLabel;
    }

    public void stickLabel(ILabelObject label, Vector2D coord, double distance) {
    }
}
