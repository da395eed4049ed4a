/*
 * Hit-tests, draws and keyboard-edits the filled region between a curve and a baseline for a
 * FilledSegment target. buildArea turns the curve's nodes whose x lies between the segment's start
 * and end parameters into a screen-space Area. getArea caches that Area, and intersects,
 * proximityAt, render and getBounds all read it through getArea. Changes to the target object
 * clear the cache, and so do changes to the owner's space once cleanup has registered this tool as
 * a space listener. Arrow keys queue start/end parameter changes into the inherited transaction,
 * key release gives it a description, and losing focus commits it.
 */
package hittest;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyVetoException;

import undo.PropertyChangeAction;
import locus.Curve;
import locus.LocusNode;
import curve.CurveObject;
import plot.FilledSegment;
import plot.LocusGlue;
import app.render.RenderUtils;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IObjectStateListener;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.CanvasSpace;
import rus.sketchpad.view.DrawState;
import rus.sketchpad.view.SpaceListener;
import rus.sketchpad.view.Renderer;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.ViewContext;
import rus.sketchpad.view.styles.FilledStyle;

public class CurveShape extends BaseTool implements IObjectStateListener, Renderer,
        SpaceListener {

    /**
     * Returned for points outside the filled area: maximum distance in proximity class 3, the same
     * class getProximityClass reports.
     */
    public static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 3);

    /**
     * Zero distance for points inside the area, so a hit is all-or-nothing with no graded
     * distance.
     */
    public static final ProximityKey NEAR = new ProximityKey(0.0, 3);

    /**
     * The target cast once to FilledSegment; the constructor throws ClassCastException for any
     * other object type.
     */
    private final FilledSegment segment;

    /**
     * Screen-space fill built lazily by getArea; null means it must be rebuilt. It is transient,
     * so a deserialized tool starts with null and rebuilds on first use.
     */
    private transient Area cachedArea = null;

    public CurveShape(ICanvasObjectFactory objectFactory, ICanvasObject target) {
        super(objectFactory, target);
        this.segment = (FilledSegment) target;
        // Registers this tool as the target's state listener, so objectChanged and the other
        // listener methods below clear the cached area.
        target.addStateChangeListener(this);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle r) {
        CanvasSpace space = segment.getOwner().getSpace();
        Area area = getArea(segment, space);
        // The rectangle is tested against an area built in screen coordinates, so r must be in
        // screen coordinates too.
        return area.intersects(r);
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Point point) {
        CanvasSpace space = segment.getOwner().getSpace();
        Area area = getArea(segment, space);
        // Plain containment test: a point one pixel outside an edge gets FAR, not a small
        // distance.
        if (area.contains(point)) {
            return NEAR;
        } else {
            return FAR;
        }
    }

    public int getProximityClass() {
        return 3;
    }

    @Override
    public void keyPressed(ISheet sheet, ViewContext viewContext, KeyEvent event) {
        super.keyPressed(sheet, viewContext, event);
        // One screen pixel per key press; any other key leaves both at zero, and the event is then
        // neither handled nor consumed.
        int dx = 0;
        int dy = 0;
        switch (event.getKeyCode()) {
            case KeyEvent.VK_RIGHT:
                dx = 1;
                break;
            case KeyEvent.VK_LEFT:
                dx = -1;
                break;
            case KeyEvent.VK_UP:
                dy = 1;
                break;
            case KeyEvent.VK_DOWN:
                dy = -1;
                break;
        }
        if (dx != 0 || dy != 0) {
            CanvasSpace space = getSpace();
            // The spread comes from the vertical key, the shift from the horizontal
            // one. Say one pixel is 0.5 units: UP gives start-0.5, end+0.5; RIGHT gives start+0.5,
            // end+0.5.
            double spread = space.toLength(dy);
            double shift = space.toLength(dx);
            double newStartParam = segment.getStartParam() + shift - spread;
            double newEndParam = segment.getEndParam() + shift + spread;
            // Edits that would make the range empty or reversed are dropped. With 0.5 units per
            // pixel, DOWN on start 1.0 and end 1.4 gives start 1.5 and end 0.9, so nothing is
            // queued, but the key is still consumed.
            if (newStartParam < newEndParam) {
                // Both property changes go into the inherited transaction, which handleFocusLost
                // commits.
                transaction.add(new PropertyChangeAction(segment, "startParam", newStartParam));
                transaction.add(new PropertyChangeAction(segment, "endParam", newEndParam));
            }
            event.consume();
        }
    }

    @Override
    public void keyReleased(ISheet sheet, ViewContext viewContext, KeyEvent event) {
        super.keyReleased(sheet, viewContext, event);
        switch (event.getKeyCode()) {
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                // Each arrow release sets the same description on the pending transaction, naming
                // this segment.
                transaction.setDescription(
                        SketchpadResources.formatMessage("undo.set-properties.description.single", segment)
                );
                event.consume();
                break;
        }
    }

    @Override
    public void handleFocusLost(ISheet sheet, SketchCanvas canvas, ICanvasObject target) {
        // Commits the edits queued by keyPressed before the inherited focus-loss handling runs.
        transaction.commit();
        super.handleFocusLost(sheet, canvas, target);
    }

    private Area getArea(FilledSegment segment, CanvasSpace space) {
        if (cachedArea == null) {
            // The segment's glue must be a LocusGlue; its locus supplies the curve whose nodes are
            // traced.
            CurveObject curveObject = ((LocusGlue) segment.getGlue()).getLocus();
            boolean fillDown = this.segment.isFillDown();
            cachedArea = buildArea(
                    curveObject.getCurve(), space, segment.getStartParam(), segment.getEndParam(), fillDown,
                    this.segment.isUseFrameBaseline(),
                    this.segment.getBaseLine()
            );
        }
        return cachedArea;
    }

    public void render(ISheet sheet, ICanvasObject target, Graphics2D g2d,
                        DrawState state, ViewContext viewContext) {
        FilledStyle style = (FilledStyle) segment.getStyle();
        Color color = state.resolveColor(style.getColor());
        Color patternColor = state.resolvePatternColor(style.getPatternColor());
        CanvasSpace space = target.getOwner().getSpace();
        Area area = getArea(segment, space);
        // Selected objects get a hatch paint built from both resolved colours. While tracing, a
        // selected object is filled with the plain colour like an unselected one.
        if (state.isSelected() && !state.isTracing()) {
            g2d.setPaint(RenderUtils.createHatchPaint(target, color, patternColor));
            g2d.fill(area);
        } else {
            g2d.setColor(color);
            g2d.fill(area);
        }
    }

    /**
     * Walks the curve's linked nodes in order. Each run of non-empty nodes with x in [start, end]
     * becomes a closed polygon: up from baseY to the first point, along the curve, then down to
     * baseY at the last drawn x. An empty node ends the current run, and every run is added to one
     * Area, so gaps in the curve split the fill into separate pieces.
     */
    private static Area buildArea(Curve curve, CanvasSpace space, double start, double end,
                                  boolean fillDown, boolean useFrameBase, double baseLine) {
        Area area = new Area();
        // The node count only sets the initial capacity of each path.
        int capacity = curve.getSize();
        GeneralPath path = null;
        LocusNode node = curve.getFirst();
        Rectangle2D frame = space.toScreenRect(space.getFrame());
        float baseY;
        if (useFrameBase) {
            // In screen coordinates y grows downward, so a downward fill takes the frame's max y.
            baseY = (float) (fillDown ? frame.getMaxY() : frame.getMinY());
        } else {
            // For a custom baseline only the y of the converted point is used, so x is passed as
            // 0.
            baseY = (float) space.toViewPoint(0.0, baseLine).getY();
        }
        Point2D prevOnScreen = null;
        while (node != null) {
            if (!node.isEmpty()) {
                Point2D screen = space.toScreenPoint(node.getVector());
                RenderUtils.clampToLimit(screen);
                // The range test uses the model x of the node, not its screen x, so start and end
                // are in curve coordinates.
                if ((node.getVector().x < start) || (node.getVector().x > end)) {
                    // left or right limit exceeded
                }
                else {
                    LocusNode prev = node.getPrevious();
                    // A new path starts at the curve's first node, after an empty node, or
                    // whenever no path is open yet.
                    if (prev == null || prev.isEmpty() || (path == null)) {
                        // new path. draw vertical line too
                        path = newPath(capacity);
                        path.moveTo((float) screen.getX(), baseY);
                        path.lineTo((float) screen.getX(), (float) screen.getY());
                    }
                    else {
                        // continue path
                        if (isWithin(prev, start, end)) {
                            path.lineTo((float) screen.getX(), (float) screen.getY());
                        } else {
                            // prev is out of range here. If it has the same outbound status as
                            // this node, no connector is drawn. Otherwise the path is joined from
                            // prevOnScreen, the last in-range point drawn, which may lie several
                            // nodes back.
                            if (node.getOutboundStatus() == prev.getOutboundStatus()) {
                                // outside window does not intersects, so skip drawing line
                            } else {
                                // outside window do intersects in some way, draw line
                                // left/right crossed, so draw connector now
                                path.lineTo((float) prevOnScreen.getX(), (float) prevOnScreen.getY());
                                path.lineTo((float) screen.getX(), (float) screen.getY());
                            }
                        }
                    }
                    // Updated only for in-range nodes, so after skipped nodes it still holds the
                    // last point added to the path.
                    prevOnScreen = screen;
                }
            } else if (path != null) {
                // boundary...close path
                path.lineTo((float) prevOnScreen.getX(), (float) prevOnScreen.getY());
                // Drops to the baseline under the last point; closePath then runs along baseY back
                // to the start, forming the bottom edge.
                path.lineTo((float) prevOnScreen.getX(), baseY);
                path.closePath();
                area.add(new Area(path));
                path = null;
            }

            node = node.getNext();
        }
        // Closes a run still open when the curve ends, exactly as an empty node would.
        if (path != null) {
            path.lineTo((float) prevOnScreen.getX(), (float) prevOnScreen.getY());
            path.lineTo((float) prevOnScreen.getX(), baseY);
            path.closePath();
            area.add(new Area(path));
            path = null;
        }
        return area;
    }

    private static GeneralPath newPath(int capacity) {
        // Even-odd winding applies when the path is turned into an Area; capacity is only the
        // initial point-storage size.
        return new GeneralPath(GeneralPath.WIND_EVEN_ODD, capacity);
    }

    /**
     * Combines the node's own outbound bits with range bits. For example, status 0 with x beyond
     * end gives 8, and the result is 0 only for a node with no status bits inside [start, end].
     */
    private static int outboundStatus(LocusNode node, double start, double end) {
        int status = node.getOutboundStatus();
        Vector2D vector = node.getVector();
        // extra bits: 8 = beyond the end parameter, 4 = before the start parameter
        if (vector.x > end) {
            status |= 8;
        } else if (vector.x < start) {
            status |= 4;
        }
        return status;
    }

    private static boolean isWithin(LocusNode node, double start, double end) {
        return outboundStatus(node, start, end) == 0;
    }

    /**
     * Bounds of the cached screen-space area; data must be a FilledSegment.
     */
    public Rectangle2D getBounds(ICanvasObject data, ISheet sheet, ViewContext viewContext) {
        CanvasSpace space = data.getOwner().getSpace();
        Area area = getArea((FilledSegment) data, space);
        return area.getBounds2D();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Registers for space changes, so transformation, resize and move events clear the cached
        // area; detach removes the registration.
        object.getOwner().addSpaceListener(this);
    }

    @Override
    public void detach() {
        super.detach();
        object.getOwner().removeSpaceListener(this);
    }

    /**
     * Clearing is enough: the next getArea call rebuilds from the current segment and space.
     */
    private void invalidate() {
        cachedArea = null;
    }

    // space listener

    public void transformationChanged() {
        invalidate();
    }

    public void spaceResized() {
        invalidate();
    }

    public void spaceMoved() {
        invalidate();
    }

    // object listener

    public void objectChanged(ICanvasObject target) {
        invalidate();
    }

    public void hierarchyChanged(ICanvasObject target) {
        invalidate();
    }

    /**
     * Never vetoes. The cache is cleared only in objectUidChanged, after the change.
     */
    public void objectUidChanging(ICanvasObject target, String oldUid, String newUid) throws PropertyVetoException {
        // do nothing
    }

    public void objectUidChanged(ICanvasObject target, String oldUid, String newUid) {
        invalidate();
    }
}
