/*
 * Paints one sheet into a Swing component and routes mouse input between the focused frame and the
 * active tool. setBounds fits the root frame's space to the component's bounds. The space's
 * listener repaints on moves and also revalidates on size or scale changes. Painting draws the
 * background, then the root frame through its renderer, then trace dots and the dashed selection
 * band on top. Rollover, highlight and mark sets are kept here and returned through getters.
 * Marked objects are also highlighted, and they survive clearHighlight, as do frames.
 */
package rus.sketchpad.view;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

import controller.ObjectController;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.Tracer;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IFrameObject;

/**
 * The Swing canvas of one sheet: paints the root frame, the rollover and frame-focus marks and
 * the rubber band, and keeps the root space fitted to itself. The focused frame's controller gets
 * the mouse on the frame's border before the active tool does, so its handles work.
 */
public class CanvasComponent extends JComponent implements SketchCanvas {
    /**
     * Named tool cursors; setCursor falls back to the default cursor for any id not listed here.
     */
    private static final Map cursors = new HashMap();
    static {
        cursors.put("PLURALSELECTION_CURSOR", Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        cursors.put("ROLLOVER_CURSOR", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        cursors.put("SCROLL_CURSOR", Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }
    /**
     * A one-pixel band dashed 3 pixels on and 3 off, used for the selection rectangle or shape.
     */
    private static final BasicStroke BAND = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1,
            new float[] {3, 3}, 0);

    private final ISheet sheet;
    private final Collection rollovered = new HashSet();
    private final Collection highlighted = new HashSet();
    /**
     * Every marked object is also in highlighted; this set is what lets clearHighlight keep them.
     */
    private final Collection marked = new HashSet();
    private Shape selectionRect;
    private IFrameObject focusedFrame;
    /**
     * True from a press on the focused frame's border until the release, so the drag and release
     * reach the frame's controller even after the pointer leaves the border.
     */
    private boolean frameDrag;
    private ICanvasObject editedObject;

    public CanvasComponent(ISheet sheet) {
        this.sheet = sheet;
        setOpaque(true);
        getSpace().addSpaceListener(new SpaceListener() {
            public void spaceMoved() {
                repaint();
            }

            // Size and scale changes also revalidate, because getPreferredSize depends on the
            // frame and the scale.
            public void spaceResized() {
                revalidate();
                repaint();
            }

            public void transformationChanged() {
                revalidate();
                repaint();
            }
        });
    }

    public ISheet getSheet() {
        return sheet;
    }

    public JComponent getComponent() {
        return this;
    }

    public CanvasSpace getSpace() {
        return sheet.getRootFrame().getSpace();
    }

    public Collection getRollovered() {
        return rollovered;
    }

    public Collection getHighlighted() {
        return highlighted;
    }

    public boolean isShowHighlighted() {
        return true;
    }

    /** The root frame's model rectangle at the root scale, plus a pixel for the outline. */
    public Dimension getPreferredSize() {
        Rectangle2D frame = getSpace().getFrame();
        double scale = getSpace().getScale();
        // For example, the default 20 by 20 frame at scale 20 asks for 401 by 401 pixels.
        return new Dimension((int) Math.ceil(frame.getWidth() * scale) + 1, (int) Math.ceil(frame.getHeight() * scale) + 1);
    }

    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Each new size becomes the root space's parent rectangle, so the model frame stays
        // centred in the component.
        getSpace().setParentFrame(new Rectangle2D.Double(0, 0, width, height));
    }

    public Point2D getViewportCenter() {
        Rectangle r = getVisibleRect();
        return new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    public void setViewportCenter(Point2D center) {
        Rectangle r = getVisibleRect();
        // The rectangle is moved so its centre lands on the given point before Swing scrolls to
        // it; the int casts may shift it by a pixel.
        r.setLocation((int) (center.getX() - r.width / 2), (int) (center.getY() - r.height / 2));
        scrollRectToVisible(r);
    }

    public void redraw() {
        // Paints at once, in the calling thread, instead of queueing a repaint as setDirty does.
        paintImmediately(getVisibleRect());
    }

    public void setDirty(boolean dirty) {
        if (dirty)
            repaint();
    }

    protected void paintComponent(Graphics graphics) {
        // Drawing on a copy keeps the clip, hints, colour and stroke changed here off Swing's own
        // Graphics; the copy is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.clipRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(sheet.getSettings().getBackgroundColor());
        g.fill(g.getClip());

        DrawState state = new DrawState(g.getClipBounds());
        // In editor mode, component decorations are drawn in light gray.
        if (sheet.getWorkbook().getModeSettings().isEditorMode())
            state.setComponentDecorationColor(Color.LIGHT_GRAY);
        IFrameObject root = sheet.getRootFrame();
        // The root frame's renderer draws everything inside it, with this canvas as the view
        // context.
        root.getFactory().rendererFor(root).render(sheet, root, g, state, this);
        paintTrace(g);
        if (selectionRect != null) {
            g.setColor(Color.GRAY);
            g.setStroke(BAND);
            g.draw(selectionRect);
        }
        g.dispose();
    }

    /** The traced points are marked where they are shown now; each mark is a dot in its point's colour. */
    private void paintTrace(Graphics2D g) {
        Tracer tracer = sheet.getTracer();
        tracer.update();
        for (Iterator i = tracer.getMarks().iterator(); i.hasNext();) {
            Tracer.Mark mark = (Tracer.Mark) i.next();
            // A mark whose point has no owner has no space to map it, so it is skipped.
            if (mark.point.getOwner() == null) continue;
            Point2D p = mark.point.getOwner().getSpace().toScreenPoint(mark.position);
            g.setColor(mark.point.getStyle().getColor());
            // A 3-pixel dot centred on the point's screen position.
            g.fill(new Ellipse2D.Double(p.getX() - 1.5, p.getY() - 1.5, 3, 3));
        }
    }

    /** What the active tool did with the event, such as a move, shows at once. */
    protected void processEvent(AWTEvent e) {
        super.processEvent(e);
        // Every event, key and mouse-move events included, schedules a repaint.
        repaint();
    }

    /**
     * A press on the focused frame's border, and the drag and release that follow it, go to the
     * frame's controller first; a consumed event is left alone by the tool.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (focusedFrame != null) {
            ObjectController frame = focusedFrame.getController();
            if (e.getID() == MouseEvent.MOUSE_PRESSED) {
                // Each press recomputes frameDrag, so a press off the border ends any earlier
                // frame drag.
                frameDrag = focusedFrame.getBorder().isOnEdge(e.getPoint());
                if (frameDrag) frame.mousePressed(sheet, this, e);
            } else if (e.getID() == MouseEvent.MOUSE_RELEASED && frameDrag) {
                frameDrag = false;
                frame.mouseReleased(sheet, this, e);
            }
        }
        // The event then goes on to Swing's listeners, the tool among them, in either case.
        super.processMouseEvent(e);
    }

    /** The pointer over the frame's border gets the handle's cursor after the tool has set its own. */
    protected void processMouseMotionEvent(MouseEvent e) {
        if (focusedFrame != null && frameDrag && e.getID() == MouseEvent.MOUSE_DRAGGED) {
            focusedFrame.getController().mouseDragged(sheet, this, e);
        }
        super.processMouseMotionEvent(e);
        // Only moves over the border reach the frame's controller; drags go to it only while
        // frameDrag holds.
        if (focusedFrame != null && e.getID() == MouseEvent.MOUSE_MOVED && focusedFrame.getBorder().isOnEdge(e.getPoint())) {
            focusedFrame.getController().mouseMoved(sheet, this, e);
        }
    }

    /** SINGLESELECTION_CURSOR and DEFAULT_CURSOR are the default cursor. */
    public void setCursor(String cursorId) {
        Cursor cursor = (Cursor) cursors.get(cursorId);
        setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
    }

    public IFrame getFrame(Point point) {
        IFrame frame = sheet.getRootFrame().getFrame(point);
        // When no inner frame holds the point, the root frame is returned instead of null.
        return frame != null ? frame : sheet.getRootFrame();
    }

    /** The focused frame is painted highlighted by its owner. */
    public void showFrameFocus(IFrameObject frame) {
        focusedFrame = frame;
        if (highlighted.add(frame))
            repaint();
    }

    public void hideFrameFocus(IFrameObject frame) {
        // Only the focused frame clears focus and drag state; hiding any other frame just drops
        // its highlight.
        if (focusedFrame == frame) {
            focusedFrame = null;
            frameDrag = false;
        }
        if (highlighted.remove(frame))
            repaint();
    }

    public void highlight(ICanvasObject object) {
        if (highlighted.add(object))
            repaint();
    }

    /** Drops the highlighted objects; a focused frame and the marked objects stay. */
    public void clearHighlight() {
        // Every IFrameObject entry stays, not only the focused one.
        if (highlighted.removeIf(o -> !(o instanceof IFrameObject) && !marked.contains(o)))
            repaint();
    }

    public void setMarked(ICanvasObject object, boolean mark) {
        // Marking repaints even when nothing changed; unmarking also drops any highlight the
        // object had.
        if (mark) {
            marked.add(object);
            highlighted.add(object);
        } else {
            marked.remove(object);
            highlighted.remove(object);
        }
        repaint();
    }

    public boolean isMarked(ICanvasObject object) {
        return marked.contains(object);
    }

    public void clearSelection() {
        sheet.getSelection().clear();
    }

    /** Swing's tooltip manager shows the text beside the pointer. */
    public void showTooltip(Point point, String text) {
        // An empty text becomes null, which turns the tooltip off.
        setToolTipText(text == null || text.length() == 0 ? null : text);
    }

    public void hideTooltip() {
        setToolTipText(null);
    }

    public void setRolloverObject(ICanvasObject object) {
        // Adding the object and then retaining only it leaves this object alone in the set. If it
        // was already there, nothing changes and no repaint happens.
        if (rollovered.add(object)) {
            rollovered.retainAll(Collections.singleton(object));
            repaint();
        }
    }

    public void clearRolloverObject() {
        if (!rollovered.isEmpty()) {
            rollovered.clear();
            repaint();
        }
    }

    public void setSelectionRect(Rectangle rect) {
        // The rectangle and the shape share one field, so the last call wins; a null argument also
        // hides the band.
        selectionRect = rect;
        repaint();
    }

    public void setSelectionShape(Shape shape) {
        selectionRect = shape;
        repaint();
    }

    public void clearSelectionRect() {
        if (selectionRect != null) {
            selectionRect = null;
            repaint();
        }
    }

    public void scrollBy(Point offset) {
        Rectangle r = getVisibleRect();
        r.translate(offset.x, offset.y);
        scrollRectToVisible(r);
    }

    public double getScale() {
        return getSpace().getScale();
    }

    public void setScale(double scale) {
        getSpace().setScale(scale);
    }

    public void clearMouseFeedback() {
        // Drops all three kinds of pointer feedback; each step repaints only if it had something
        // to clear.
        clearRolloverObject();
        hideTooltip();
        clearSelectionRect();
    }

    public CanvasSpace getSpaceFor(ICanvasObject object) {
        // Each object maps through its own frame's space, not the root's, so objects in nested
        // frames land in the right place.
        return object.getOwner().getSpace();
    }

    public void setEditedObject(ICanvasObject object) {
        editedObject = object;
    }

    public ICanvasObject getEditedObject() {
        return editedObject;
    }
}
