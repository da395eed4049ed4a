package rus.sketchpad.model.impl.decorative.components;

import javax.swing.JComponent;

import core.CanvasObjectBase;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IComponentObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewInfo;

/**
 * Canvas object showing a Swing component whose upper left corner is at its origin (model
 * coordinates), with a border around it.
 */
public abstract class ComponentObject extends CanvasObjectBase implements IComponentObject {
    private final ComponentBorder border = new ComponentBorder();
    private final Vector2D origin;

    protected ComponentObject(ICanvasObjectFactory factory, String typeId, String name, String uid,
                              Vector2D origin, Style style, ViewInfo view) {
        super(factory, typeId, name, uid, style, view);
        this.origin = origin;
    }

    public abstract JComponent getComponent();

    public Vector2D getOrigin() {
        return origin;
    }

    public ComponentBorder getComponentBorder() {
        return border;
    }
}
