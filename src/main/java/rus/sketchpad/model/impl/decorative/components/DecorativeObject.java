/*
 * Gives the decorative objects their two ways to be made, each passing its arguments unchanged to
 * CanvasObjectBase: from given parts, or from saved data.
 */
package rus.sketchpad.model.impl.decorative.components;

import core.CanvasObjectBase;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IDecorativeObject;
import rus.sketchpad.view.Style;
import rus.sketchpad.view.ViewInfo;
import storage.DataException;
import storage.DataReader;

/**
 * Base of the decorative objects, those that are no geometry, such as the components.
 */
public abstract class DecorativeObject extends CanvasObjectBase implements IDecorativeObject {

    /**
     * Builds a new object from its parts; DecorativeComponent passes a null view here.
     */
    protected DecorativeObject(ICanvasObjectFactory factory, String typeId, String name, String uid, Style style,
            ViewInfo view) {
        super(factory, typeId, name, uid, style, view);
    }

    /**
     * Restores a saved object; a DataException from reading reaches the caller.
     */
    protected DecorativeObject(ICanvasObjectFactory factory, String typeId, String name, DataReader reader)
            throws DataException {
        super(factory, typeId, name, reader);
    }
}
