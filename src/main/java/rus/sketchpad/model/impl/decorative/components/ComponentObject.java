package rus.sketchpad.model.impl.decorative.components;

import javax.swing.JComponent;

import core.CanvasObjectBase;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IComponentObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewInfo;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Canvas object showing a Swing component whose upper left corner is at its origin (model
 * coordinates), with a border around it. Its glue may move the origin.
 */
public abstract class ComponentObject extends CanvasObjectBase implements IComponentObject {
    private final ComponentBorder border = new ComponentBorder();
    private Vector2D origin;

    protected ComponentObject(ICanvasObjectFactory factory, String typeId, String name, String uid,
                              Vector2D origin, Style style, ViewInfo view) {
        super(factory, typeId, name, uid, style, view);
        this.origin = origin;
    }

    protected ComponentObject(ICanvasObjectFactory factory, String typeId, String name, DataReader reader)
            throws DataException {
        super(factory, typeId, name, reader);
        origin = new Vector2D(reader.getNode("origin-x").getDouble(0), reader.getNode("origin-y").getDouble(0));
    }

    public void save(DataWriter writer) throws DataException {
        super.save(writer);
        writer.createNode("origin-x").putDouble(origin.x);
        writer.createNode("origin-y").putDouble(origin.y);
    }

    public abstract JComponent getComponent();

    /** The text a user edits in place; a component without one has the empty text. */
    public String getText() {
        return "";
    }

    public Vector2D getOrigin() {
        return origin;
    }

    public void setOrigin(Vector2D origin) {
        this.origin = origin;
        fireObjectChanged();
    }

    /** The border around the component where it is shown now. */
    public ComponentBorder getComponentBorder() {
        if (getOwner() != null) {
            border.attach(new SwingComponentShape(getComponent()), getOwner().getSpace().toScreenPoint(origin));
        }
        return border;
    }
}
