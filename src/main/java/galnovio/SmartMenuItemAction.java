/*
 * A popup menu entry for one object offered by a SingleFilterSelectionTool, labelled with the
 * object's toString. Choosing it passes that object and the saved click point to the owner's
 * fireEventWithPoint.
 */
package galnovio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;

/** This class represents an action for popup menu items */
class SmartMenuItemAction extends AbstractAction {

    private final ICanvasObject object;
    private final Vector2D point;
    final SingleFilterSelectionTool owner;
    public SmartMenuItemAction(SingleFilterSelectionTool owner, ICanvasObject object, Vector2D point) {
        super(object.toString());
        this.owner = owner;
        this.object = object;
        this.point = point;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        owner.fireEventWithPoint( object, point );
    }
}
