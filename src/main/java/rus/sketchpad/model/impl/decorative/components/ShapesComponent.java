package rus.sketchpad.model.impl.decorative.components;

import java.util.Collections;

import controller.ObjectController;
import hittest.ComponentButtonTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import scripting.ScriptExpression;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the drawn shapes: the buttons (type "button"), pressed on the canvas through
 * their ComponentButtonTool.
 */
public class ShapesComponent extends AbstractComponent {
    public ShapesComponent() {
        super("Button", "component-shapes", Collections.singleton(ButtonObject.TYPE_ID));
    }

    /** A button with its upper left corner at origin, not yet in a frame. */
    public ButtonObject createButton(ISheet sheet, Vector2D origin, String caption, ScriptExpression action) {
        ComponentStyle style = (ComponentStyle) StyleFactory.getInstance().createDefault(ComponentStyle.class);
        return new ButtonObject(this, generateUid(sheet), origin, style, caption, action);
    }

    public ObjectController createController(ICanvasObject object) {
        return new ComponentButtonTool(this, (DecorativeObject) object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if (ButtonObject.TYPE_ID.equals(type)) return new ButtonObject(this, reader);
        throw new DataException("Can't load object of type " + type);
    }
}
