package rus.sketchpad.model.impl.decorative.components;

import java.util.Set;

import controller.ObjectController;
import hittest.TextEditTool;
import rus.sketchpad.model.ICanvasObject;

/**
 * The factory of text components: boxes of HTML text, edited in place by their TextEditTool.
 */
public abstract class ComponentFactory extends AbstractComponent {
    protected ComponentFactory(String name, String factoryId, Set types) {
        super(name, factoryId, types);
    }

    public ObjectController createController(ICanvasObject object) {
        return new TextEditTool(this, object);
    }
}
