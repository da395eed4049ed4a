/*
 * A popup menu entry for one object offered by FilteredSelectionTool, labelled with the object's
 * toString. Choosing it fires the owner's event for that object with the click point saved when
 * the menu was built.
 */
package galnovio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;

/** This class represents an action for popup menu items */
class MenuItemAction extends AbstractAction {

    private final ICanvasObject object;
    
    private final Vector2D point;
    final FilteredSelectionTool owner;

    public MenuItemAction(FilteredSelectionTool owner, ICanvasObject object, Vector2D point) {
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
