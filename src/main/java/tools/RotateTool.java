package tools;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import control.MouseUtil;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import undo.MoveAction;
import undo.UndoTransaction;

/**
 * The rotate tool: a click sets the centre (the point under it, or the place), then a drag turns
 * the selection about it by the angle the mouse sweeps. The movable points the selection is built
 * on are moved, the rest follows through its glue; each drag is one undo step, and Escape takes
 * the centre back.
 */
public class RotateTool extends BaseCanvasTool {
    private Vector2D center;
    private Vector2D last;
    private UndoTransaction transaction;

    public RotateTool() {
        super("rotate", "DEFAULT_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        if (!MouseUtil.isSelectButton(e)) {
            return;
        }
        Vector2D at = getActiveSheet().getRootSpace().toModel(e.getPoint());
        // The first press only sets the centre. The turn starts with the next press, so a drag
        // right after choosing the centre does nothing.
        if (center == null) {
            ICanvasObject hit = objectAt(e.getPoint());
            center = hit instanceof IPointObject ? ((IPointObject) hit).getVector() : at;
            showStatus(SketchpadResources.getString("controllers.rotate.drag"));
        } else {
            last = at;
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (last == null) {
            return;
        }
        Vector2D at = getActiveSheet().getRootSpace().toModel(e.getPoint());
        // The turn is the change in polar angle about the centre since the last event; from 0.5 to
        // 0.6 rad it turns 0.1. A jump of nearly 2π where the angle wraps turns the same, since
        // only cos and sin are used.
        double angle = at.diff(center).phi() - last.diff(center).phi();
        last = at;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // The points are copied into a list so that index i of points matches index i of moves.
        List points = new ArrayList(movedPoints());
        List moves = new ArrayList();
        for (Iterator i = points.iterator(); i.hasNext();) {
            Vector2D v = ((IPointObject) i.next()).getVector();
            Vector2D r = v.diff(center);
            // The move is the turned position minus the current one. With r = (1, 0) and a quarter
            // turn the new place is centre + (0, 1), a move of (-1, 1).
            moves.add(new Vector2D(center.x + r.x * cos - r.y * sin, center.y + r.x * sin + r.y * cos).diff(v));
        }
        // One transaction spans the whole drag. Every event adds its moves, and the release
        // commits them as one undo step.
        if (transaction == null) {
            transaction = getActiveSheet().getUndoManager().beginTransaction(this);
        }
        for (int i = 0; i < points.size(); i++) {
            transaction.add(new MoveAction((ICanvasObject) points.get(i), (Vector2D) moves.get(i)));
        }
        // The count in the description follows the latest event.
        transaction.setDescription(SketchpadResources.formatMessage("undo.rotate", points.size()));
    }

    public void mouseReleased(MouseEvent e) {
        // The centre stays, so the next press and drag turn about it again.
        last = null;
        if (transaction != null) {
            transaction.commit();
            transaction = null;
        }
    }

    /** Escape, or another tool: the turn of a drag is taken back, and a new centre is asked for. */
    public void cancelDrag() {
        if (transaction != null) {
            transaction.rollback();
            transaction = null;
        }
        last = null;
        if (center != null) {
            center = null;
            showStatus(SketchpadResources.getString("commands.rotate.description"));
        }
    }

    /**
     * The directly movable points the selection is built on, without those that move with
     * another of them.
     */
    private Set movedPoints() {
        Set points = new LinkedHashSet();
        for (Iterator i = getActiveSheet().getSelection().list().iterator(); i.hasNext();) {
            collect((ICanvasObject) i.next(), points);
        }
        // The loop walks a copy because points shrinks inside it. A point that depends on another
        // collected point is dropped, since it follows that one through its glue.
        for (Iterator i = new ArrayList(points).iterator(); i.hasNext();) {
            ICanvasObject point = (ICanvasObject) i.next();
            for (Iterator j = points.iterator(); j.hasNext();) {
                if (point.doesDependOn((ICanvasObject) j.next())) {
                    points.remove(point);
                    break;
                }
            }
        }
        return points;
    }

    /**
     * Climbs the parents until it reaches directly movable points. An object with no such ancestor
     * adds nothing, and a point reached twice is kept once.
     */
    private static void collect(ICanvasObject object, Set points) {
        if (object instanceof IPointObject && object.isDirectlyMovable()) {
            points.add(object);
        } else {
            for (Iterator i = object.getParents().iterator(); i.hasNext();) {
                collect((ICanvasObject) i.next(), points);
            }
        }
    }
}
