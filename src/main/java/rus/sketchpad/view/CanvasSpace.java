/*
 * Maps between the model coordinates of one frame and the pixels of the rectangle it is shown in,
 * and tells listeners when the mapping changes. The model frame's centre always lands on the
 * parent rectangle's centre, with y flipped, and scale is the only factor, so the frame's size
 * plays no part in the mapping. The setters classify each change. Equal rectangles fire nothing,
 * and a change that keeps the size fires spaceMoved. Any other size fires spaceResized, and a new
 * scale fires transformationChanged.
 */
package rus.sketchpad.view;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rus.sketchpad.model.Vector2D;

/**
 * Coordinate mapping of one frame: the model rectangle frame (y up) is shown, scale pixels per
 * unit, centred in the pixel rectangle parentFrame (y down).
 */
public class CanvasSpace {
    private static final int MOVED = 0;
    private static final int RESIZED = 1;
    private static final int TRANSFORMED = 2;

    private Rectangle2D frame = new Rectangle2D.Double(-10, -10, 20, 20);
    private Rectangle2D parentFrame = new Rectangle2D.Double(0, 0, 400, 400);
    /**
     * The default 20-unit frame at 20 pixels per unit spans 400 pixels, exactly filling the
     * default parent rectangle.
     */
    private double scale = 20;
    private final List listeners = new ArrayList();

    public Rectangle2D getFrame() {
        return frame;
    }

    public void setFrame(Rectangle2D frame) {
        int kind = kindOfChange(this.frame, frame);
        // A clone is stored so that later changes to the caller's rectangle do not move this space
        // without an event.
        this.frame = (Rectangle2D) frame.clone();
        fire(kind);
    }

    public Rectangle2D getParentFrame() {
        return parentFrame;
    }

    public void setParentFrame(Rectangle2D parentFrame) {
        int kind = kindOfChange(this.parentFrame, parentFrame);
        this.parentFrame = (Rectangle2D) parentFrame.clone();
        fire(kind);
    }

    /** @return pixels per model unit */
    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        // An equal scale returns early, so listeners hear only real changes.
        if (this.scale == scale)
            return;
        this.scale = scale;
        fire(TRANSFORMED);
    }

    public Point2D toViewPoint(double x, double y) {
        // With the defaults, model (1, 1) maps to (200 + 20, 200 - 20), which is (220, 180).
        return new Point2D.Double(parentFrame.getCenterX() + (x - frame.getCenterX()) * scale,
                                  parentFrame.getCenterY() - (y - frame.getCenterY()) * scale);
    }

    /** @return a fresh point, free for the caller to change */
    public Point2D toScreenPoint(Vector2D v) {
        return toViewPoint(v.x, v.y);
    }

    public Rectangle2D toScreenRect(Rectangle2D r) {
        // A screen rectangle starts at its top-left corner, which is the model rectangle's min x
        // and max y because y is flipped.
        Point2D p = toViewPoint(r.getMinX(), r.getMaxY());
        return new Rectangle2D.Double(p.getX(), p.getY(), toScreenLength(r.getWidth()), toScreenLength(r.getHeight()));
    }

    public double toScreenLength(double length) {
        return length * scale;
    }

    public Vector2D toVector(double x, double y) {
        // The inverse of toViewPoint: pixel (220, 180) comes back as model (1, 1) with the
        // defaults.
        return new Vector2D(frame.getCenterX() + (x - parentFrame.getCenterX()) / scale,
                            frame.getCenterY() - (y - parentFrame.getCenterY()) / scale);
    }

    public Vector2D toModel(Point p) {
        return toVector(p.x, p.y);
    }

    public Rectangle2D toModelRect(Rectangle2D r) {
        Vector2D v = toVector(r.getMinX(), r.getMaxY());
        return new Rectangle2D.Double(v.x, v.y, toLength(r.getWidth()), toLength(r.getHeight()));
    }

    public double toLength(double pixels) {
        return pixels / scale;
    }

    /** @return the model vector of a pixel offset */
    public Vector2D toModelOffset(int dx, int dy) {
        // Pixel y grows downward and model y upward, hence the minus; at scale 20, a pixel offset
        // of (0, 10) is (0, -0.5) units.
        return new Vector2D(toLength(dx), -toLength(dy));
    }

    public void addSpaceListener(SpaceListener listener) {
        listeners.add(listener);
    }

    public void removeSpaceListener(SpaceListener listener) {
        listeners.remove(listener);
    }

    private static int kindOfChange(Rectangle2D from, Rectangle2D to) {
        if (from.equals(to))
            return -1;
        // The kind depends on size alone, so a change of both position and size counts as RESIZED.
        return from.getWidth() == to.getWidth() && from.getHeight() == to.getHeight() ? MOVED : RESIZED;
    }

    private void fire(int kind) {
        // -1 means the rectangles were equal, and nothing is fired.
        if (kind < 0)
            return;
        // Iterating over a copy lets a listener add or remove listeners while it is being called.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            SpaceListener l = (SpaceListener) i.next();
            if (kind == MOVED)
                l.spaceMoved();
            else if (kind == RESIZED)
                l.spaceResized();
            else
                l.transformationChanged();
        }
    }
}
