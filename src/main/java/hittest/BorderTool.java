/*
 * Controller for canvas objects that embed a Swing component inside a ComponentBorder, which
 * splits screen points into three kinds. Points on the border are re-targeted to the Swing
 * component in the component's own coordinates. Points in the resize zone get a cursor picked from
 * a direction bit mask. All other points get neither. A press in the resize zone records the
 * direction, and drags add move and bounds actions to the transaction from hoverEntered. Release
 * or focus loss commits those actions as one undo step. Every handler first records the sheet and
 * canvas, because cursor changes and resizing go through activeCanvas.
 */
package hittest;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import control.MouseUtil;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.decorative.components.ComponentBorder;
import rus.sketchpad.model.impl.decorative.components.ComponentObject;
import rus.sketchpad.model.impl.decorative.components.SwingComponentShape;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.ComponentStyle;
import undo.MoveAction;
import undo.PropertyChangeAction;

public class BorderTool extends BaseTool {
    private static final Log log = LogFactory.getLog(BorderTool.class);
    /**
     * Hit-test results: nearProximity (distance 0) when the point lies inside the border shape,
     * farProximity (largest double) otherwise. Both carry 2, the value getProximityClass returns.
     */
    public static final ProximityKey farProximity = new ProximityKey(Double.MAX_VALUE, 2);
    public static final ProximityKey nearProximity = new ProximityKey(0.0, 2);
    /**
     * Set by a press in a resize zone other than the move handle, whether or not a resize starts.
     * While it is set, drags over the border are consumed. Cleared on release and on focus loss.
     */
    protected boolean pressed = false;
    /**
     * True only after a press on a non-move direction of an editable object. commitResize clears
     * it.
     */
    protected boolean resizing = false;
    /**
     * Bit mask read by resizeByDrag. A press that does not start a resize leaves the previous
     * value in place.
     */
    protected int resizeDirection = 0;
    protected ISheet activeSheet;
    protected SketchCanvas activeCanvas;
    /**
     * Name given to canvas.setCursor by resetCursor. TextEditTool changes it on hyperlink hover.
     */
    private String defaultCursorName = "SINGLESELECTION_CURSOR";

    public BorderTool(ICanvasObjectFactory factory, ComponentObject shape) {
        super(factory, shape);
    }


    /**
     * Tests the screen rectangle against the border directly and skips BaseTool's model
     * conversion.
     */
    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle rect) {
        setActiveSheetAndCanvas(sheet, canvas);
        return getComponentBorder().intersects(rect);
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point pt) {
        setActiveSheetAndCanvas(sheet, canvas);
        ComponentBorder shape = getComponentBorder();
        if (shape.contains(pt)) {
            return nearProximity;
        } else {
            return farProximity;
        }
    }

    @Override
    public void mouseClicked(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        setActiveSheetAndCanvas(sheet, canvas);
        ComponentBorder border = getComponentBorder();
        Point pt = event.getPoint();
        // Popup-trigger clicks are not forwarded to the Swing component. The base "click" dispatch
        // below runs for every zone.
        if (border.isOnBorder(pt) && !MouseUtil.isPopupTrigger(event)) {
            resetCursor();
            dispatchEvent(event);
        } else if (border.contains(pt)) {
            resetCursor();
        }
        super.mouseClicked(sheet, canvas, event);
    }

    @Override
    public void mouseMoved(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        // The "mouseMove" script event is dispatched before zone handling, whatever the zone.
        super.mouseMoved(sheet, canvas, event);

        ComponentObject component = getCanvasObject();
        setActiveSheetAndCanvas(sheet, canvas);
        Point pt = event.getPoint();
        ComponentBorder border = getComponentBorder();
        if (border.isOnBorder(pt)) {
            resetCursor();
            dispatchEvent(event);
        } else if (CanvasObjectUtils.isSelectable(component, sheet) && border.isInResizeZone(pt)) {
            canvas.setRolloverObject(component);
            int dir = border.getResizeDirection(pt);
            Cursor resizeCursor = getResizeCursor(dir);
            // The move handle (0x01) needs an editable, movable object. Every other direction
            // needs only an editable one. Otherwise the default cursor returns.
            if (dir == 0x01) {
                if (CanvasObjectUtils.isEditable(component, sheet) && CanvasObjectUtils.isMovable(component, sheet)) {
                    activeCanvas.setCursor(resizeCursor);
                } else {
                    resetCursor();
                }
            } else {
                if (CanvasObjectUtils.isEditable(component, sheet)) {
                    activeCanvas.setCursor(resizeCursor);
                } else {
                    resetCursor();
                }
            }
            event.consume();
        }

    }

    @Override
    public void mousePressed(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        setActiveSheetAndCanvas(sheet, canvas);
        Point pt = event.getPoint();
        ComponentObject component = getCanvasObject();
        ComponentBorder border = getComponentBorder();
        // A press on the border is forwarded and cancels any resize. pressed keeps its value.
        if (border.isOnBorder(pt)) {
            resetCursor();
            dispatchEvent(event);
            resizing = false;
        } else if (border.isInResizeZone(pt)) {
            int dir = border.getResizeDirection(pt);
            Cursor resizeCursor = getResizeCursor(dir);

            if (dir == 0x01) {
                // The move handle (direction 1) never starts a resize
                if (CanvasObjectUtils.isEditable(component, sheet) && CanvasObjectUtils.isMovable(component, sheet)) {
                    activeCanvas.setCursor(resizeCursor);
                } else {
                    resetCursor();
                }
                resizing = false;
            } else {
                if (CanvasObjectUtils.isEditable(component, sheet)) {
                    activeCanvas.setCursor(resizeCursor);
                    resizing = true;
                    resizeDirection = dir;
                } else {
                    resetCursor();
                    resizing = false;
                }
                pressed = true;
            }
        }
        // Runs after zone handling for every press, so "mouseDown" and the double-click dialog
        // still apply.
        super.mousePressed(sheet, canvas, event);
    }

    @Override
    public void mouseReleased(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        super.mouseReleased(sheet, canvas, event);
        setActiveSheetAndCanvas(sheet, canvas);
        if (getComponentBorder().isOnBorder(event.getPoint())) {
            resetCursor();
            dispatchEvent(event);
        }
        // Does nothing unless a resize started, so a plain click adds no undo step.
        commitResize();
        pressed = false;
    }

    @Override
    public void mouseDragged(ISheet sheet, SketchCanvas canvas, MouseEvent event) {
        super.mouseDragged(sheet, canvas, event);
        setActiveSheetAndCanvas(sheet, canvas);
        ComponentObject component = getCanvasObject();
        ComponentBorder border = getComponentBorder();
        // Resizing wins over everything else. Without it, drags over the border after a
        // resize-zone press are only consumed.
        if (resizing && CanvasObjectUtils.isEditable(component, sheet)) {
            resizeByDrag(component, border, event);
        } else if (pressed && border.isOnBorder(event.getPoint())) {
            event.consume();
        }
    }

    /**
     * Builds a new inner rectangle edge by edge from the pointer, one edge per set direction bit.
     * Each moved edge stays at least EPS (5) from the opposite edge. Example: inner rect x=100,
     * y=50, w=200, h=80 and direction 0x12 (top+right) with the pointer at (320, 20). Top gives
     * y=min(20, 125)=20 and right gives maxX=max(320, 105)=320, so the result is x=100, y=20,
     * w=220, h=110. The origin moved, so a MoveAction is added. The size changed, so bounds become
     * 220x110.
     */
    protected void resizeByDrag(ComponentObject component, ComponentBorder border, MouseEvent event) {
        Point pt = event.getPoint();
        CanvasSpace space = activeCanvas.getSpaceFor(object);
        final double EPS = 5.0;

        Rectangle2D r = border.getInnerRectangle();
        // The clone leaves r unchanged for the origin and size comparisons below.
        Rectangle2D ir = (Rectangle2D) r.clone();
        if ((resizeDirection & 0x02) != 0) {
            ir.setFrameFromDiagonal(ir.getX(),
                    Math.min(pt.getY(), ir.getMaxY() - EPS),
                    ir.getMaxX(), ir.getMaxY());
        }
        if ((resizeDirection & 0x08) != 0) {
            ir.setFrameFromDiagonal(ir.getX(), ir.getY(),
                    ir.getMaxX(), Math.max(pt.getY(), ir.getY() + EPS));
        }
        if ((resizeDirection & 0x04) != 0) {
            ir.setFrameFromDiagonal(Math.min(pt.getX(), ir.getMaxX() - EPS), ir.getY(),
                    ir.getMaxX(), ir.getMaxY());
        }
        if ((resizeDirection & 0x10) != 0) {
            ir.setFrameFromDiagonal(ir.getX(), ir.getY(),
                    Math.max(pt.getX(), ir.getX() + EPS), ir.getMaxY());
        }
        // Holds the new rounded width and height, not a difference, and is applied as
        // "style.bounds".
        Dimension deltaSize = new Dimension((int) Math.round(ir.getWidth()), (int) Math.round(ir.getHeight()));
        // Only top or left drags move the origin. An object that isn't directly movable keeps its
        // origin and only changes size.
        if (ir.getX() != r.getX() || ir.getY() != r.getY()) {
            if (component.isDirectlyMovable()) {
                Vector2D offset = space.toVector(r.getX(), r.getY());
                // Both corners go through the canvas space, and the displacement is the new origin
                // vector minus the old one.
                Vector2D displacement = space.toVector(ir.getX(), ir.getY()).diff(offset);
                transaction.add(new MoveAction(component, displacement));
            }
        }
        if (ir.getWidth() != r.getWidth() || ir.getHeight() != r.getHeight()) {
            // A style that sizes by content has that flag switched off in the same transaction
            // before the explicit bounds are set.
            if (((ComponentStyle) component.getStyle()).isResizeByContent()) {
                transaction.add(new PropertyChangeAction(component, "style.resizeByContent", Boolean.FALSE));
            }
            transaction.add(new PropertyChangeAction(component, "style.bounds", deltaSize));
        }

        // Every drag step that resizes is consumed.
        event.consume();
    }


    /**
     * commitResize runs before the base handler rolls the transaction back, and pressed is cleared
     * so later drags are not consumed.
     */
    @Override
    public void handleFocusLost(ISheet sheet, SketchCanvas canvas, ICanvasObject receiver) {
        log.debug("focusLost");
        setActiveSheetAndCanvas(sheet, canvas);
        pressed = false;
        commitResize();
        resetCursor();
        super.handleFocusLost(sheet, canvas, receiver);
    }


    /**
     * Skips objects with no owner, whose space gives the offset, and events already consumed.
     * Otherwise it sends a copy whose source is the Swing component and whose point is shifted by
     * the component's screen origin. Example: canvas point (150, 90) with the origin at (100, 60)
     * becomes (50, 30). The int casts truncate fractions.
     */
    protected void dispatchEvent(MouseEvent event) {
        if (object.getOwner() == null) {
            return;
        }
        if (event.isConsumed()) {
            return;
        }
        Point pt = event.getPoint();
        ComponentObject component = getCanvasObject();
        JComponent jc = component.getComponent();
        Point2D offset = getOriginOffset(component);
        MouseEvent me = new MouseEvent(jc, event.getID(), event.getWhen(), event.getModifiers(),
                (int) (pt.getX() - offset.getX()), (int) (pt.getY() - offset.getY()),
                event.getClickCount(), event.isPopupTrigger());

        jc.dispatchEvent(me);
    }

    /**
     * The model origin is converted to a screen point through the owner's canvas space.
     */
    protected Point2D getOriginOffset(ComponentObject component) {
        Vector2D orig = component.getOrigin();
        Point2D offset = component.getOwner().getSpace().toScreenPoint(orig);
        return offset;
    }

    protected ComponentObject getCanvasObject() {
        return (ComponentObject) object;
    }

    /**
     * A no-op unless resizing. Without a transaction, the flag is still cleared and nothing is
     * committed.
     */
    protected void commitResize() {
        if(resizing) {
            if (transaction != null) {
                transaction.commit(SketchpadResources.formatMessage("undo.resize.single", object));
            }
            resizing = false;
        }
    }

    protected void setActiveSheetAndCanvas(ISheet sheet, SketchCanvas canvas) {
        assert sheet != null : "ActiveSheet can't be null";
        assert canvas != null : "ActiveCanvas can't be null";

        this.activeSheet = sheet;
        this.activeCanvas = canvas;
    }

    /**
     * The border is attached on every call to a new SwingComponentShape at the current screen
     * offset, so its zones follow the component's latest position.
     */
    public ComponentBorder getComponentBorder() {
        ComponentObject cmp = getCanvasObject();
        JComponent jc = cmp.getComponent();
        Point2D offset = getOriginOffset(cmp);
        ComponentBorder border = cmp.getComponentBorder();
        border.attach(new SwingComponentShape(jc), offset);
        return border;
    }

    protected String getDefaultCursor() {
        return defaultCursorName;
    }

    protected void resetCursor() {
        activeCanvas.setCursor(getDefaultCursor());
    }

    protected void setDefaultCursorName(String name) {
        defaultCursorName = name;
    }

    // Direction bits: 0x01 move, 0x02 top, 0x04 left, 0x08 bottom, 0x10 right
    public static Cursor getResizeCursor(int direction) {
        Cursor resizeCursor;
        // Combined bits choose diagonals: 0x12 top+right, 0x06 top+left, 0x0C left+bottom, 0x18
        // bottom+right. Any other mask, such as 0x03, throws.
        switch (direction) {
            case 0x01:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
                break;
            case 0x08:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
                break;
            case 0x12:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
                break;
            case 0x02:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
                break;
            case 0x06:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
                break;
            case 0x0C:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
                break;
            case 0x10:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
                break;
            case 0x04:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
                break;
            case 0x18:
                resizeCursor = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
                break;
            default:
                throw new IllegalArgumentException("Direction " + direction + " is unrecognized");
        }
        return resizeCursor;
    }

    public int getProximityClass() {
        return 2;
    }
}
