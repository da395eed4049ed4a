package rus.sketchpad.model.impl.decorative.components;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the text boxes (type "text") and their style ("component-style").
 */
public class DecorationsComponent extends ComponentFactory {
    private static final Set TYPES = new HashSet(Arrays.asList(DecorativeComponent.TYPE_ID, ComponentStyle.TYPE_ID));

    public DecorationsComponent() {
        super("Text", "component-decorations", TYPES);
    }

    /** A new empty text box with its upper left corner at origin, as big as its text; not yet in a frame. */
    public DecorativeComponent createText(ISheet sheet, Vector2D origin) {
        ComponentStyle style = (ComponentStyle) StyleFactory.getInstance().createDefault(ComponentStyle.class);
        style.setResizeByContent(true);
        return new DecorativeComponent(this, generateUid(sheet), origin, style);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if (DecorativeComponent.TYPE_ID.equals(type)) return new DecorativeComponent(this, reader);
        if (ComponentStyle.TYPE_ID.equals(type)) return new ComponentStyle(reader);
        throw new DataException("Can't load object of type " + type);
    }
}
