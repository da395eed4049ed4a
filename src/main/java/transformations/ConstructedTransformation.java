package transformations;

import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JLabel;

import names.NameResolver;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;
import transform.TransformationObject;

/**
 * A transformation defined by other objects, the parents of its glue; a subclass computes the
 * transform from them each time, so it follows them. It is shown as a label with its description
 * ("transformations." and the type id in the message bundle, with the parents' labels).
 */
public abstract class ConstructedTransformation extends ComponentObject implements TransformationObject {
    private final JLabel label = new JLabel();

    protected ConstructedTransformation(TransformationsComponent factory, String typeId, String name, String uid,
            ICanvasObject[] parents, Vector2D origin) {
        super(factory, typeId, name, uid, origin, (Style) StyleFactory.getInstance().createDefault(ComponentStyle.class),
                null);
        setGlue(new TransformationGlue(parents));
    }

    protected ConstructedTransformation(TransformationsComponent factory, String typeId, String name,
            DataReader reader) throws DataException {
        super(factory, typeId, name, reader);
    }

    /** @return the transform, or null when the parents define none */
    protected abstract AffineTransform computeTransform();

    public AffineTransform getTransform() {
        return computeTransform();
    }

    public boolean isValid() {
        return super.isValid() && computeTransform() != null;
    }

    /** The label with the current description, sized to it. */
    public JComponent getComponent() {
        ComponentStyle style = (ComponentStyle) getStyle();
        Object[] names = new Object[getParents().size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ILabelable) getParents().get(i)).getLabel();
        }
        label.setText(SketchpadResources.formatMessage("transformations." + getTypeID(), names));
        label.setFont(style.getFont());
        label.setForeground(style.getColor());
        label.setSize(label.getPreferredSize());
        return label;
    }

    public NameResolver getNamesResolver() {
        return new SheetNameResolver(getOwner().getSheet());
    }

    /** The point of a parent. */
    protected Vector2D point(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }
}
