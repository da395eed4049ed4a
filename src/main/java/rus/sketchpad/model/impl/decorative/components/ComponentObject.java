package rus.sketchpad.model.impl.decorative.components;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;

import names.NameResolver;
import rus.sketchpad.gui.components.TextComponentPane;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IComponentObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewInfo;
import rus.sketchpad.view.styles.ComponentStyle;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Canvas object showing a Swing component whose upper left corner is at its origin (model
 * coordinates), with a border around it. Its glue may move the origin. Unless a kind shows a
 * component of its own, it shows its label (HTML) in its content component, a TextComponentPane,
 * in the font and colour of its ComponentStyle.
 */
public abstract class ComponentObject extends DecorativeObject implements IComponentObject {
    private final ComponentBorder border = new ComponentBorder();
    private Vector2D origin;
    private boolean labelDirty = true;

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

    /** The content component showing the label, as big as the label. */
    public JComponent getComponent() {
        TextComponentPane pane = (TextComponentPane) getContentComponent();
        if (labelDirty) {
            ComponentStyle style = (ComponentStyle) getStyle();
            pane.setFont(style.getFont());
            pane.setForeground(style.getColor());
            TextComponentPane.updateFontAndColors(pane);
            pane.setText(getLabel());
            labelDirty = false;
        }
        pane.setSize(0, 0);
        pane.setSize(pane.getPreferredSize());
        return pane;
    }

    /** The pane the label is shown in; none unless the kind shows its label. */
    protected JComponent getContentComponent() {
        return null;
    }

    /** The HTML the content component shows. */
    protected String getLabel() {
        return "";
    }

    /** What the component shows is built again, and the objects that depend on it are recomputed. */
    public void invalidate(InvalidationReason reason) {
        labelDirty = true;
        invalidateHierarchy();
    }

    /** The style has changed. */
    public void stateChanged(ChangeEvent e) {
        labelDirty = true;
        super.stateChanged(e);
    }

    public void attach(IFrame frame) {
        super.attach(frame);
        labelDirty = true;
    }

    /** An object this one watches has had its parent replaced; nothing by default. */
    public void hierarchyChanged(ICanvasObject object, ICanvasObject oldParent, ICanvasObject newParent) {
    }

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

    /** The names in the component resolve among the objects of its sheet. */
    public NameResolver getNamesResolver() {
        return new SheetNameResolver(getOwner().getSheet());
    }

    /** The border around the component where it is shown now. */
    public ComponentBorder getComponentBorder() {
        if (getOwner() != null) {
            border.attach(new SwingComponentShape(getComponent()), getOwner().getSpace().toScreenPoint(origin));
        }
        return border;
    }
}
