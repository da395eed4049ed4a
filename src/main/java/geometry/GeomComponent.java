package geometry;

import java.awt.geom.AffineTransform;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import labels.LabelGenerator;
import labels.StandardLabelGenerator;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelableFactory;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Renderer;

/**
 * Base of the factories of the geometric kinds: uids are the factory id and a number, new objects
 * get a free label of the sheet, and scripts see the objects through Rhino's Java wrapper.
 */
public abstract class GeomComponent implements ILabelableFactory {
    private final String factoryId;
    private final Renderer renderer;
    private final Class objectClass;
    private int count;

    protected GeomComponent(String factoryId, Renderer renderer, Class objectClass) {
        this.factoryId = factoryId;
        this.renderer = renderer;
        this.objectClass = objectClass;
    }

    public String generateUid(IUIDChecker checker) {
        String uid;
        // The counter only grows, so numbers are never reused; taken uids are skipped. With
        // factory id P and P1 taken, the first call gives P2.
        do uid = factoryId + (++count); while (checker.isUidOccuped(uid));
        return uid;
    }

    public String getFactoryID() {
        return factoryId;
    }

    public Renderer rendererFor(ICanvasObject object) {
        // One renderer serves every object of the kind.
        return renderer;
    }

    public boolean isApplicable(ICanvasObject object) {
        // Instances of subclasses count as this kind.
        return objectClass.isInstance(object);
    }

    public LabelGenerator getLabelGenerator() {
        // All geometric kinds share the default labels.
        return StandardLabelGenerator.DEFAULT_LABELS;
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        return (Scriptable) Context.javaToJS(object, scope);
    }

    /** Labels a new object; the label is free among the objects already on the sheet. */
    protected <T extends GeomObjectBase> T labelled(ISheet sheet, T object) {
        object.setLabel(CanvasObjectUtils.generateLabel(sheet, object));
        return object;
    }

    /** The image of a point under a transform, for the transformers of the kinds. */
    protected static Vector2D transformed(AffineTransform transform, Vector2D v) {
        // Transformed in place in a new array, so v is left unchanged.
        double[] p = {v.x, v.y};
        transform.transform(p, 0, p, 0, 1);
        return new Vector2D(p[0], p[1]);
    }
}
