package rus.sketchpad.model.impl.decorative.components;

import rus.sketchpad.model.IGlue;

/**
 * The glue of a free-standing component. Only the type so far, for the expression panel's object
 * lists; the next stage writes it.
 */
public abstract class ComponentGlue implements IGlue {
}
