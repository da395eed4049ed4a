/*
 * Lets the user resize a frame object by dragging its border, and picks the cursor as the mouse
 * moves over the frame. A press on an edge handle other than the move handle 1 starts a resize
 * when the object is editable. Each drag then adds a frameBounds property change to the inherited
 * transaction, and release or focus loss commits it as a single undo step. Hits count only on the
 * border edge, in proximity class 10, and the space falls back to the frame's own when the object
 * has no owner.
 */
package hittest;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JPopupMenu;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import control.MouseUtil;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IFrameObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import environment.ToolEnvironment;
import undo.PropertyChangeAction;

public class FrameResizeTool extends BaseTool
{
    private static final Log log = LogFactory.getLog(FrameResizeTool.class);

    /**
     * Edge hits use distance 0 and misses use the maximum distance, so proximity is all-or-nothing
     * rather than graded.
     */
    private static final ProximityKey FAR_PROXIMITY = 
            new ProximityKey(Double.MAX_VALUE, 10);
    private static final ProximityKey NEAR_PROXIMITY_BORDER = 
            new ProximityKey(0, 10);

    /**
     * Set by a press on a resize handle and cleared on release or focus loss; while it is set,
     * drags inside the frame are consumed.
     */
    private boolean dragPending = false;

    private boolean resizing = false;
    /**
     * Bit mask of the dragged edges, as returned by getHandleAt: 2 is top, 8 bottom, 4 left and
     * 0x10 right. A corner combines two bits, for example 2|4 = 6 moves the top and left edges.
     */
    private int resizeHandle = 0;

    private String singleSelectionCursor = "SINGLESELECTION_CURSOR";
    
    public FrameResizeTool(ToolEnvironment environment, ICanvasObject object)
    {
        super(environment, object);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas,
            Rectangle rectangle)
    {
        return ((IFrameObject)object).getBorder().getFullBorder().intersects(rectangle);
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, java.awt.Point point)
    {
        if(((IFrameObject)object).getBorder().isOnEdge(point))
            return NEAR_PROXIMITY_BORDER;
        else
            return FAR_PROXIMITY;
    }

    @Override
    public void mouseClicked(ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {
        ComponentBorder border = getBorder();
        Point point = event.getPoint();

        if(border.isInside(point) && !MouseUtil.isPopupTrigger(event))
            canvas.setCursor(getDefaultCursor());
        else if(border.contains(point))
            canvas.setCursor(getDefaultCursor());

        super.mouseClicked(sheet, canvas, event);
    }

    @Override
    public void mousePressed(ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {
        super.mousePressed(sheet, canvas, event);

        Point p = event.getPoint();
        ComponentBorder border = getBorder();

        if(border.isInside(p))
        {
            canvas.setCursor(getDefaultCursor());
            resizing = false;
        }
        else if(border.isOnEdge(p))
        {
            int at = border.getHandleAt(p);
            Cursor cursor = BorderTool.getResizeCursor(at);
            // Handle 1 is not a resize: it shows the resize cursor only when the object is both
            // editable and movable, and it leaves the event unconsumed.
            if(at == 1)
            {
                if(
                    CanvasObjectUtils.isEditable(object, sheet) && 
                    CanvasObjectUtils.isMovable(object, sheet))
                {
                    canvas.setCursor(cursor);
                }
                else
                    canvas.setCursor(getDefaultCursor());

                resizing = false;
            }
            else
            {
                // Resizing needs only edit rights, not movability. Either way the press is
                // consumed and dragPending is set, so an edge press never reaches later handlers.
                if(CanvasObjectUtils.isEditable(object, sheet))
                {
                    canvas.setCursor(cursor);
                    resizing = true;
                    resizeHandle = at;
                }
                else
                {
                    canvas.setCursor(getDefaultCursor());
                    resizing = false;
                }
                event.consume();
                dragPending = true;
            }
        }
    }

    @Override
    public void mouseReleased(ISheet sheet, SketchCanvas canvas,
            MouseEvent event)
    {
        super.mouseReleased(sheet, canvas, event);

        if(getBorder().isInside(event.getPoint()))
        {
            canvas.setCursor(getDefaultCursor());
        }

        // Commits only if a resize was started; a plain click or a press on handle 1 leaves the
        // transaction untouched.
        commitResize();

        dragPending = false;
    }

    @Override
    public void mouseDragged(ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {
        super.mouseDragged(sheet, canvas, event);

        ComponentBorder border = getBorder();
        // Editability is rechecked on every drag, so an object that stops being editable mid-drag
        // stops resizing, while the resizing flag stays set until release.
        if(resizing && CanvasObjectUtils.isEditable(object, sheet))
        {
            resizeFrame(sheet, (IFrameObject)object, border, event);
        }
        else if(dragPending && border.isInside(event.getPoint()))
            event.consume();
    }

    @Override
    public void mouseMoved(ISheet sheet, SketchCanvas canvas, MouseEvent event)
    {
        super.mouseMoved(sheet, canvas, event);

        Point p = event.getPoint();
        ComponentBorder border = getBorder();
        
        if(border.isInside(p))
        {
            canvas.setCursor(getDefaultCursor());
        }
        else if(CanvasObjectUtils.isSelectable(object, sheet) && border.isOnEdge(p))
        {
            // The object becomes the rollover object only when the pointer is on its edge and the
            // object is selectable.
            canvas.setRolloverObject(object);

            int at = border.getHandleAt(p);
            Cursor cursor = BorderTool.getResizeCursor(at);
            if(at == 1)
            {
                if(
                    CanvasObjectUtils.isEditable(object, sheet) && 
                    CanvasObjectUtils.isMovable(object, sheet))
                {
                    canvas.setCursor(cursor);
                }
                else
                    canvas.setCursor(getDefaultCursor());
            }
            else
            {
                if(CanvasObjectUtils.isEditable(object, sheet))
                    canvas.setCursor(cursor);
                else
                    canvas.setCursor(getDefaultCursor());
            }

            event.consume();
        }
    }

    @Override
    public void handleFocusLost(
        ISheet sheet, SketchCanvas canvas, ICanvasObject receiver)
    {
        // Commits any pending resize, so a drag interrupted by focus loss is not left open in the
        // transaction.
        dragPending = false;
        commitResize();
        canvas.setCursor(getDefaultCursor());
        super.handleFocusLost(sheet, canvas, receiver);
    }

    private void resizeFrame(ISheet sheet, 
        IFrameObject object, ComponentBorder border, MouseEvent event)
    {
        CanvasSpace space = getSpace();

        Point v = event.getPoint();
        Rectangle2D original = border.getInnerRectangle();
        // Works on a copy, so the original border rectangle is still available for the size
        // comparison below.
        Rectangle2D modified = (Rectangle2D)original.clone();
        
        // top edge
        if((resizeHandle & 2) != 0)
        {
            // Each edge keeps the frame at least 5 wide or high. With the inner rectangle spanning
            // y 100 to 200, dragging the top edge to y 198 gives a top of min(198, 195) = 195 and
            // a height of 5.
            modified.setFrameFromDiagonal(modified.getX(), 
                Math.min(v.getY(), modified.getMaxY() - 5), 
                modified.getMaxX(),
                modified.getMaxY());
        }
        // bottom edge
        if((resizeHandle & 8) != 0)
        {
            modified.setFrameFromDiagonal(modified.getX(), modified.getY(), 
                modified.getMaxX(),
                Math.max(v.getY(), modified.getY() + 5));
        }
        // left edge
        if((resizeHandle & 4) != 0)
        {
            modified.setFrameFromDiagonal(
                Math.min(v.getX(), modified.getMaxX() - 5), modified.getY(), 
                modified.getMaxX(), modified.getMaxY());
        }
        // right edge
        if((resizeHandle & 0x10) != 0)
        {
            modified.setFrameFromDiagonal(modified.getX(), modified.getY(), 
                Math.max(v.getX(), modified.getX() + 5), modified.getMaxY());
        }

        // A change is recorded only when the size differs; since every edge move alters the width
        // or height, a drag that moves no edge adds nothing. The rectangle is converted back to
        // model coordinates through getSpace.
        if(
            modified.getWidth() != original.getWidth() ||  
            modified.getHeight() != original.getHeight())
        {
            // Every qualifying drag event adds another action to the same transaction, which
            // commitResize later commits as one step.
            transaction.add(new PropertyChangeAction(this.object, 
                "frameBounds", 
                space.toModelRect(modified)));
        }

        event.consume();
    }

    private ComponentBorder getBorder()
    {
        return ((IFrameObject)object).getBorder();
    }

    /**
     * Fast-commits single edit
     */
    protected void commitResize()
    {
        if(!resizing)
            return;
        
        // A null transaction skips the commit, but the resizing flag is still cleared.
        if(transaction != null)
            transaction.commit(
                SketchpadResources.formatMessage("undo.resize.single", object));
        resizing = false;
    }

    protected String getDefaultCursor()
    {
        return singleSelectionCursor; 
    }

    public int getProximityClass()
    {
        return 10;
    }

    @Override
    public void fillPopupMenu(
        ISheet sheet, SketchCanvas canvas, MouseEvent event, JPopupMenu existing)
    {
        super.fillPopupMenu(sheet, canvas, event, existing);
    }

    /**
     * Specialized code to handle frames inside and outside sheet
     */
    @Override
    public CanvasSpace getSpace()
    {
        // Without an owner, the object is cast to IFrame and its own space is used, so any other
        // object type here throws ClassCastException.
        if(object.getOwner() != null)
            return super.getSpace();
        else
            return ((IFrame)object).getSpace();
    }
}
