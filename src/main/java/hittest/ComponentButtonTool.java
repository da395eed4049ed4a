/*
 * Lets a Swing button embedded in a canvas component object be clicked through the border tool's
 * mouse handling. On the first mouse event dispatched to it, the tool registers itself on the
 * button. Button actions are then forwarded to the canvas object's event target, and button model
 * changes invalidate the object. Focus loss clears the button's transient rollover, armed and
 * pressed state.
 */
package hittest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.model.impl.decorative.components.DecorativeObject;
import rus.sketchpad.view.SketchCanvas;

public class ComponentButtonTool extends BorderTool
    implements ActionListener, ChangeListener
{
    private boolean listenersAttached = false;
    /**
     * When set, the next click that reaches mouseClicked is consumed and the flag is cleared, so
     * exactly one click is swallowed; focus loss also clears it.
     */
    private boolean suppressClick = false;

    public ComponentButtonTool(
            ICanvasObjectFactory factory, DecorativeObject object)
    {
        // The cast makes construction fail with ClassCastException unless the decorative object is
        // a ComponentObject.
        super(factory, (ComponentObject)object);
    }

    public void actionPerformed(ActionEvent e)
    {
        object.getEventTarget().fireAction();
    }

    public void stateChanged(ChangeEvent e)
    {
        object.invalidate();
    }

    @Override
    public void mousePressed(
            ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {
        super.mousePressed(sheet, canvas, event);

        // Only presses inside the component border mark the tool as pressed; presses on the border
        // frame itself leave the flag as the superclass set it.
        if(getComponentBorder().isInside(event.getPoint()))
            pressed = true;
    }

    @Override
    public void mouseDragged(
        ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {

        super.mouseDragged(sheet, canvas, event);
    }

    @Override
    public void mouseReleased(ISheet sheet, SketchCanvas canvas,
            MouseEvent event)
    {
        super.mouseReleased(sheet, canvas, event);
    }

    @Override
    public void mouseClicked(ISheet sheet, SketchCanvas canvas,
            MouseEvent event)
    {
        super.mouseClicked(sheet, canvas, event);
        if(suppressClick)
        {
            event.consume();
            suppressClick = false;
        }
    }

    @Override
    protected void dispatchEvent(java.awt.event.MouseEvent event)
    {
        // Listeners are attached lazily and only once, because the guard flag is never reset;
        // attaching them again would make each button action fire the event target twice.
        if(!listenersAttached)
        {
            AbstractButton button = 
                (AbstractButton)getCanvasObject().getComponent();
            button.getModel().addChangeListener(this);
            button.addActionListener(this);
            listenersAttached = true;
        }

        super.dispatchEvent(event);
        
        // The event is consumed after the superclass dispatch, so no later handler acts on a mouse
        // event already handed to the button.
        event.consume();
    }

    @Override
	public void handleFocusLost(
        ISheet sheet, SketchCanvas canvas, ICanvasObject receiver)
    {
        AbstractButton button = (AbstractButton)getCanvasObject().getComponent();
        ButtonModel model = button.getModel();
        boolean wasEnabled = button.isEnabled();
        
        // The model is cleared while the button is disabled, so dropping the pressed state of an
        // armed button does not fire an action, and losing focus mid-press is not taken as a
        // click; the original enabled flag is restored afterwards.
        button.setEnabled(false);
        
        model.setRollover(false);
        model.setArmed(false);
        model.setPressed(false);
        
        button.setEnabled(wasEnabled);

        suppressClick = false;
        
    	super.handleFocusLost(sheet, canvas, receiver);
    }

    @Override
    public String getDefaultCursor()
    {
        return "ROLLOVER_CURSOR";
    }
}
