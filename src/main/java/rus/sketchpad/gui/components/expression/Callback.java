package rus.sketchpad.gui.components.expression;

import rus.sketchpad.gui.components.BaseComponent;
import rus.sketchpad.model.ICanvasObject;

/**
 * Writes the names of the objects gathered for the panel into its expression.
 */
class Callback implements BaseComponent.GathererCallback {
    /**
     * The panel this callback writes into.
     */
    final ExpressionPanel panel;

    Callback(ExpressionPanel panel) {
        this.panel = panel;
    }

    /**
     * Called for each object the canvas gatherer hands over; only the object's uid goes to the
     * panel.
     */
    public void objectGathered(ICanvasObject object) {
        panel.insertObject(object.getUid());
    }
}
