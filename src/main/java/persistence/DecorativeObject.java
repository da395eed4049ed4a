package persistence;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewContext;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Base of the object templates: a saved style that setup gives to each new object.
 */
public abstract class DecorativeObject implements Persistent {
    private final Style style;

    protected DecorativeObject(Style style, ViewContext viewContext) {
        this.style = style;
    }

    /**
     * Reads back the node that save writes under "style".
     */
    protected DecorativeObject(DataReader reader) throws DataException {
        style = (Style) reader.getNode("style").getObject();
    }

    /** The object gets its own copy of the template's style. */
    public void setup(ICanvasObject object) {
        // Each object gets a clone of the style, so later changes to one do not reach the template
        // or other objects.
        object.setStyle(style.clone());
    }

    /**
     * The type id is left to subclasses.
     */
    public void save(DataWriter writer) throws DataException {
        writer.createNode("style").put(style);
    }
}
