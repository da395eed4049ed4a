package rus.sketchpad.model.impl.decorative.components;

import rus.sketchpad.model.ICanvasObject;

/**
 * A canvas object shown as a component (a value box, for one). Only the type so far, for the
 * expression panel's object lists; the next stage writes it.
 */
public abstract class DecorativeComponent implements ICanvasObject {
}
