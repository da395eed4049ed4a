package rus.sketchpad.model.impl.decorative.components;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import controller.ObjectController;
import hittest.ComponentButtonTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.styles.ComponentStyle;
import rus.sketchpad.view.styles.StyleFactory;
import scripting.ScriptExpression;
import storage.DataException;
import storage.DataReader;

/**
 * The component of the text boxes (type "text") and their style ("component-style"), of the
 * measures ("measure", with their "measure-glue") and of the script buttons ("button").
 */
public class DecorationsComponent extends ComponentFactory {
    private static final Set TYPES = new HashSet(Arrays.asList(DecorativeComponent.TYPE_ID, ComponentStyle.TYPE_ID,
            MeasureObject.TYPE_ID, ButtonObject.TYPE_ID));

    public DecorationsComponent() {
        super("Text", "component-decorations", TYPES);
    }

    /** A new empty text box with its upper left corner at origin, as big as its text; not yet in a frame. */
    public DecorativeComponent createText(ISheet sheet, Vector2D origin) {
        return new DecorativeComponent(this, generateUid(sheet), origin, style());
    }

    private static ComponentStyle style() {
        ComponentStyle style = (ComponentStyle) StyleFactory.getInstance().createDefault(ComponentStyle.class);
        style.setResizeByContent(true);
        return style;
    }

    /**
     * A measure of the formula, its names bound to the parents, placed below the other measures of
     * the frame; not yet in it. A caption names a parameter.
     */
    public MeasureObject createMeasure(IFrame frame, ScriptExpression formula, List names, List parents, String caption) {
        String uid;
        int n = 0;
        do uid = MeasureObject.TYPE_ID + (++n); while (frame.getSheet().isUidOccuped(uid));
        return new MeasureObject(this, uid, MeasureObject.nextOrigin(frame), style(), formula, names, parents, caption);
    }

    /** A button with its upper left corner at origin, not yet in a frame. */
    public ButtonObject createButton(ISheet sheet, Vector2D origin, String caption, ScriptExpression action) {
        ComponentStyle style = (ComponentStyle) StyleFactory.getInstance().createDefault(ComponentStyle.class);
        return new ButtonObject(this, generateUid(sheet), origin, style, caption, action);
    }

    /** A button is pressed through its ComponentButtonTool; the other kinds are edited in place. */
    public ObjectController createController(ICanvasObject object) {
        return object instanceof ButtonObject ? new ComponentButtonTool(this, (DecorativeObject) object)
                : super.createController(object);
    }

    public Object load(DataReader reader) throws DataException {
        String type = reader.getAttribute("type");
        if (DecorativeComponent.TYPE_ID.equals(type)) return new DecorativeComponent(this, reader);
        if (ComponentStyle.TYPE_ID.equals(type)) return new ComponentStyle(reader);
        if (MeasureObject.TYPE_ID.equals(type)) return new MeasureObject(this, reader);
        if (MeasureGlue.TYPE_ID.equals(type)) return new MeasureGlue(reader);
        if (ButtonObject.TYPE_ID.equals(type)) return new ButtonObject(this, reader);
        throw new DataException("Can't load object of type " + type);
    }
}
