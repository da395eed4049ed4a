package galnovio;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import filters.CompositeFilter;
import filters.FilterGroup;
import filters.ModeFilter;
import filters.ObjectFilter;
import filters.VisibilityFilter;
import control.MouseUtil;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.StepEvent;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import hits.MultiHitFinder;

/**
 * A class providing smart mouse handling for multiple filters. 
 * Generally, when the mouse is hovered over the objects, it highlights
 * them.  For exactly one item, it fires the event of the matching filter.
 * For several items it shows the popup menu.
 */
public class FilteredSelectionTool extends AbstractStep 
{
    /** List of filters monitored by this selection control */
    protected final List filters = new ArrayList();
    
    /** Map of selection events per filter. */
    protected final Map filterEvents = 
        new HashMap();

    /** Flag to indicate whether the popup activity is going on */
    boolean popupVisible = false;

    /**
     * Flag to indicate whether the mouse has been dragged
     */
    private boolean dragged = false;

    /** Filter which is a combination of all the filters above */
    private final FilterGroup filterGroup;
    
    /**
     * Creates a new filtered tool with two filters 
     * and the selection events that are associated with them.
     * @param name control name
     * @param description control description
     * @param hint hint for this control
     * @param filter1 first filter to check the objects
     * @param event1 event that's fired when the first filter accepts an item
     * @param filter2 second filter to check the objects
     * @param event2 event that's fired when the second filter accepts an item
     */
    public FilteredSelectionTool(String name, String description, String hint,
            ObjectFilter filter1, StepEvent event1, ObjectFilter filter2, StepEvent event2) 
    {
        // The filter order sets the order in which events fire for an object accepted by both
        // filters.
        super(name, description, hint);
        filters.add(filter1);
        filters.add(filter2);
        filterEvents.put(filter1, event1);
        filterEvents.put(filter2, event2);
        // The group is built from the same list, so filters must not be added later.
        filterGroup = new FilterGroup(filters);
    }
    
    public void start()
    {
        super.start();
        dragged = false;
    }

    public void end()
    {
        super.end();
    
        // Highlight and selection are only cleared when a view canvas is in use.
        if (isInteractiveMode()) {
            SketchCanvas canvas = getViewCanvas();
            // reset the canvas when quitting
            canvas.clearHighlight();
            canvas.clearSelection();
        }
    }

    public void keyPressed(KeyEvent e)
    {
        super.keyPressed(e);
        // Holding TAB shows every selectable object; releasing it clears the highlight.
        if (e.getKeyCode() == KeyEvent.VK_TAB)
            highlightObjects(getViewCanvas());
    }

    public void keyReleased(KeyEvent e)
    {
        super.keyReleased(e);
        if (e.getKeyCode() == KeyEvent.VK_TAB) 
            getViewCanvas().clearHighlight();
    }

    public void mouseMoved(MouseEvent e)
    {
        super.mouseMoved(e);
        // Hover is ignored while a popup is open so that highlighting does not change under the
        // menu.
        if (isPopupVisible())
            return;
        
        Point pixelPos = e.getPoint();
        IFrame frame = getTargetFrame();
        CanvasSpace space = frame.getSpace();
        Vector2D mousePos = space.toModel(pixelPos);

        // claim the list of selected items
        MultiHitFinder picker = createSelectionFinder(pixelPos, space);
        CanvasObjectUtils.forEachFrameObject(frame, picker);
        List itemList = picker.getResult();
        
        // then depending on the count of items
        handleHoverList(itemList, e, mousePos);
    }
    
    public void mouseDragged(MouseEvent e)
    {
        // The drag flag marks a press followed by motion, which mouseReleased uses.
        dragged = true;
        mouseMoved(e);
    }
    
    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);

        if (MouseUtil.isLeftButton(e)) {
            // A press while the popup is open only closes the menu; it is not treated as a
            // selection.
            if (!isPopupVisible()) {
                Point pixelPos = e.getPoint();
                IFrame frame = getTargetFrame();
                CanvasSpace space = frame.getSpace();
                Vector2D mousePos = space.toModel(pixelPos);

                // claim the list of selected items
                MultiHitFinder picker = createSelectionFinder(pixelPos, space);
                CanvasObjectUtils.forEachFrameObject(frame, picker);
                List itemList = picker.getResult();

                // then depending on the count of items
                handleObjectList(itemList, e, mousePos);
            }
            dragged = false;
        }
    }
    
    public void mouseReleased(MouseEvent e)
    {
        // A left drag lasting over 500 ms is treated as a click at the release point; shorter
        // drags are dropped.
        long now = System.currentTimeMillis();
        long lastPressed = getMouseState().getLastTimePressed();
        
        if (MouseUtil.isLeftButton(e) && dragged)
        {
            if(now - lastPressed > 500) {
                // it's been a long drag, so process as normal click
                mousePressed(e);
            }
            dragged = false;
        }
    }
    
    public void setTargetFrame(IFrame frame)
    {
        super.setTargetFrame(frame); 
    }
    
    /**
     * Helper function to notify appropriate filters of the object 
     * existence
     * @param obj the object to handle
     */
    public void selectObject(ICanvasObject obj)
    {
        // An object accepted by both filters fires both events.
        fireEventFor(obj);
    }
    
    /**
     * Highlights all the objects in the frame that satisfy the filter.
     * Useful for handling the TAB key.
     */
    protected void highlightObjects(SketchCanvas canvas)
    {
        IFrame frame = getTargetFrame();
        if (frame!=null) {
            // Uses the same filter as picking, so highlighted objects are the ones that can be
            // selected.
            List filtered = CanvasObjectUtils.filter(frame.getObjects(), getActualFilter());
            for (Iterator it = filtered.iterator(); it.hasNext();) {
                ICanvasObject obj = (ICanvasObject) it.next();
                canvas.highlight(obj);
            }
        }
    }
    
    /** Updates the tool state before processing mouse event */
    protected void handleObjectList(List objList, MouseEvent e, Vector2D mousePos)
    {
        // An empty list does nothing; a single object fires directly; several objects open a menu.
        if (objList.size()==1) {
            fireEventWithPoint( (ICanvasObject)objList.get(0), mousePos );
        } else
            if (objList.size()>1) {
                // if we use this default handler, let it display the popup
                showPopupMenu(objList, mousePos, e.getX(), e.getY());
            }
    }

    /** Updates the tool state before handling hover action 
     * @param objList objects under the mouse */
    protected void handleHoverList(List objList, MouseEvent e, Vector2D mousePos)
    {
        // clear the previous hover selection
        getViewCanvas().clearHighlight();
        highlightList(objList);
    }
    
    /**
     * Handle a single selected object. This tries to fire event for this object
     * depending on the filter applicability
     * @param object a selected object
     * @pre object not null
     */
    protected void fireEventFor(ICanvasObject object) {
        // For each accepting filter the object is pushed, then that filter's event is fired.
        for (Iterator it = filters.iterator(); it.hasNext();) {
            ObjectFilter filter = (ObjectFilter) it.next();
            if (filter.evaluate(object)) {
                pushArgument( object );
                StepEvent event = (StepEvent)filterEvents.get(filter);
                assert event != null: "Event for filter" + filter + " is not set";
                fireEvent( event );
            }
        }
    }
    
    /**
     * Handle a single selected object. This tries to fire event for this object
     * depending on the filter applicability
     * @param object a selected object
     * @pre object not null
     */
    protected void fireEventWithPoint(ICanvasObject object, Vector2D point) 
    {
        for (Iterator it = filters.iterator(); it.hasNext();) {
            ObjectFilter filter = (ObjectFilter) it.next();
            if (filter.evaluate(object)) {
                // The object is pushed before the point.
                pushArgument( object );
                pushArgument( point );
                StepEvent event = (StepEvent)filterEvents.get(filter);
                assert event != null: "Event for filter" + filter + " is not set";
                fireEvent( event );
                return;
            }
        }
        throw new AssertionError("Object " + object + " is not known by any filter");
    }
    
    public MultiHitFinder createSelectionFinder(Point pixelPos, CanvasSpace space) {
        return new MultiHitFinder(getSheet(), getViewCanvas(), space, 
                getActualFilter(), 
                pixelPos, 
                getApplication().getConstructionDefaults().getSelectionSpot());
    }
        

    /**
     * Returns the filter used to monitor this selection tool.
     * Default is a conjunction of filters passed in the constructor 
     * and visibility filter
     * @return applicable filter
     */
    protected ObjectFilter getActualFilter() {
        // Built on each call so that the current mode settings and the show-hidden setting are
        // used.
        return new CompositeFilter(
                    new ModeFilter( filterGroup,
                            getApplication().getModeSettings() ),                            
                    new VisibilityFilter(!getSheet().getSettings().isShowHidden())
                );
    }
    
    protected boolean isPopupVisible() {
        return popupVisible;
    }

    /**
     * Highlights the list of objects
     * @param objList list of objects to highlight
     */
    protected void highlightList(List objList) {
        SketchCanvas canvas = getViewCanvas();
        for (Iterator it=objList.iterator(); it.hasNext();)
            canvas.highlight( (ICanvasObject)it.next() );
    }
    
    protected void showPopupMenu(List objectList, Vector2D mousePos, int e_x, int e_y)
    {
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < objectList.size(); i++) {
            popup.add( new JMenuItem( 
                    new MenuItemAction(this, (ICanvasObject)objectList.get(i), mousePos ) 
                ) 
            );
        }
        // The listener sets popupVisible while the menu is open, which blocks hover and press
        // handling.
        popup.addPopupMenuListener(new PopupVisibilityListener(this)); 
        popup.show( getViewCanvas().getComponent(), e_x, e_y );
    }
    
    public String toString()
    {
        return super.toString() + " [" + filters.size() + "]";
    }
}
