package transformations;

import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JLabel;

import glue.TwoPointsGlue;
import glue.VectorGlue;
import names.NameResolver;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import transform.TransformationObject;

/**
 * A transformation defined by other objects, the parents of its glue; its type id is its kind:
 * "reflection" in a line, "rotation" about a center C by the angle from a point A to a point B,
 * "dilation" about C by |CB|/|CA|, "translation" by the vector from a first point to a second
 * (TwoPointsGlue) or by a fixed vector (VectorGlue).
 * The transform is computed from the parents each time, so it follows them. It is shown as a
 * label with its description ("transformations." and the type id in the message bundle, with the
 * parents' labels).
 */
public class ConstructedTransformation extends ComponentObject implements TransformationObject {
    private final JLabel label = new JLabel();

    public ConstructedTransformation(TransformationsComponent factory, String typeId, String uid,
            ICanvasObject[] parents, Vector2D origin) {
        super(factory, typeId, name(typeId), uid, origin,
                StyleFactory.getInstance().createDefault(ComponentStyle.class), null);
        // This constructor never sets a VectorGlue. A translation made here always goes from
        // parents[0] to parents[1].
        setGlue(typeId.equals("translation")
                ? (IGlue) new TwoPointsGlue((IPointObject) parents[0], (IPointObject) parents[1])
                : new TransformationGlue(parents));
    }

    public ConstructedTransformation(TransformationsComponent factory, String typeId, DataReader reader)
            throws DataException {
        super(factory, typeId, name(typeId), reader);
    }

    private static String name(String typeId) {
        // "rotation" gives "Rotation". An empty type id throws.
        return Character.toUpperCase(typeId.charAt(0)) + typeId.substring(1);
    }

    /** @return the transform, or null when the parents define none */
    public AffineTransform getTransform() {
        if (getTypeID().equals("reflection")) {
            ILineObject line = (ILineObject) getParents().get(0);
            Vector2D p = line.getOrigin(), d = line.tangent();
            double length2 = d.abs2();
            // A line with a zero tangent has no direction to reflect in.
            if (length2 == 0) return null;
            // the reflection in the line through the origin with direction d, moved to p
            double c = (d.x * d.x - d.y * d.y) / length2, s = 2 * d.x * d.y / length2;
            return about(p, new AffineTransform(c, s, s, -c, 0, 0));
        }
        if (getTypeID().equals("translation")) {
            Vector2D v = getGlue() instanceof VectorGlue ? ((VectorGlue) getGlue()).getVector()
                    : point(1).diff(point(0));
            return AffineTransform.getTranslateInstance(v.x, v.y);
        }
        // For rotation and dilation the parents are C, A, B in that order.
        Vector2D c = point(0), a = point(1).diff(c), b = point(2).diff(c);
        // If A or B lies on C there is no angle and no ratio.
        if (a.abs2() == 0 || b.abs2() == 0) return null;
        if (getTypeID().equals("rotation")) return AffineTransform.getRotateInstance(b.phi() - a.phi(), c.x, c.y);
        // |CA| = 2 and |CB| = 6 give k = 3.
        double k = Math.sqrt(b.abs2() / a.abs2());
        return about(c, AffineTransform.getScaleInstance(k, k));
    }

    /** The linear transform moved from the origin to p. */
    private static AffineTransform about(Vector2D p, AffineTransform linear) {
        AffineTransform t = AffineTransform.getTranslateInstance(p.x, p.y);
        // The result is T(p)·L·T(-p), so q maps to p + L(q - p) and p stays fixed.
        t.concatenate(linear);
        t.translate(-p.x, -p.y);
        return t;
    }

    private Vector2D point(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }

    public boolean isValid() {
        // The object is invalid whenever the current parents give no transform.
        return super.isValid() && getTransform() != null;
    }

    /** The label with the current description, sized to it. */
    public JComponent getComponent() {
        ComponentStyle style = (ComponentStyle) getStyle();
        Object[] names = new Object[getParents().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ILabelable) getParents().get(i)).getLabel();
        }
        // A fixed vector has no parent labels; its coordinates fill the "-vector" message instead.
        if (getGlue() instanceof VectorGlue) {
            Vector2D v = ((VectorGlue) getGlue()).getVector();
            names = new Object[] {Double.valueOf(v.x), Double.valueOf(v.y)};
        }
        label.setText(SketchpadResources.formatMessage("transformations." + getTypeID()
                + (getGlue() instanceof VectorGlue ? "-vector" : ""), names));
        label.setFont(style.getFont());
        label.setForeground(style.getColor());
        // The same JLabel is reused and resized on every call, so every caller gets this one
        // instance.
        label.setSize(label.getPreferredSize());
        return label;
    }

    public NameResolver getNamesResolver() {
        return new SheetNameResolver(getOwner().getSheet());
    }
}
