package rus.sketchpad.model.impl.decorative.components;

import glue.AbstractGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The glue of a free-standing component: it has no parents, and a move shifts the component's
 * origin. Only a component held by this glue is edited in place.
 */
public class ComponentGlue extends AbstractGlue implements IMovableGlue {
    public static final String TYPE_ID = "component-glue";

    public ComponentGlue() {
        super(TYPE_ID);
    }

    public ComponentGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
    }

    public Vector2D move(Vector2D vector) {
        ComponentObject component = (ComponentObject) getControlledObject();
        component.setOrigin(component.getOrigin().add(vector));
        return Vector2D.ZERO;
    }

    public Vector2D transferMovement(int parentIndex, Vector2D movement) {
        return movement;
    }

    public Class getParentType(int index) {
        throw new IndexOutOfBoundsException("A free component has no parents");
    }

    public boolean isDepends(ICanvasObject obj) {
        return false;
    }

    public boolean isParentsValid() {
        return true;
    }

    public void validate() {
    }
}
