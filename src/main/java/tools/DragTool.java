/*
 * Moves the object pressed on as the mouse drags. Each drag event's moves go into one undo
 * transaction, which release commits and cancel rolls back.
 */
package tools;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import control.MouseUtil;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import undo.MoveAction;
import undo.UndoTransaction;

/**
 * The drag tool: a drag moves the object under the mouse, through its glue as the select tool
 * moves the selection, and leaves the selection as it is; each drag is one undo step.
 */
public class DragTool extends BaseCanvasTool {
    /**
     * Object under the press, or null when the press was not the select button or hit nothing;
     * drags then do nothing.
     */
    private ICanvasObject dragged;
    private Point last;
    /**
     * Opened by the first drag that moves something and closed by release or cancel, so a click
     * without a drag leaves no undo step.
     */
    private UndoTransaction transaction;

    public DragTool() {
        super("drag", "ROLLOVER_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        dragged = MouseUtil.isSelectButton(e) ? objectAt(e.getPoint()) : null;
        last = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
        if (dragged == null || !CanvasObjectUtils.isMovable(dragged, getActiveSheet())) {
            return;
        }
        // Pixel delta since the previous event, turned into model units by the frame space of the
        // dragged object's owner; last must advance so deltas don't pile up, e.g. x at 10, 14, 15
        // gives 4, then 1.
        Vector2D offset = dragged.getOwner().getSpace().toModelOffset(e.getX() - last.x, e.getY() - last.y);
        last = e.getPoint();
        Map moves = new HashMap();
        // The map may hold more objects than the dragged one, each with its own offset; each entry
        // becomes a MoveAction.
        CanvasObjectUtils.computeMovements(Collections.singleton(dragged), moves, getActiveSheet(), offset);
        if (transaction == null) {
            transaction = getActiveSheet().getUndoManager().beginTransaction(this);
        }
        for (Iterator i = moves.entrySet().iterator(); i.hasNext();) {
            Map.Entry move = (Map.Entry) i.next();
            transaction.add(new MoveAction((ICanvasObject) move.getKey(), (Vector2D) move.getValue()));
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (transaction != null) {
            transaction.commit(SketchpadResources.formatMessage("undo.move.description.single", dragged));
            transaction = null;
        }
        dragged = null;
    }

    /**
     * Rolling back undoes the moves added since the press, so the objects return to where the drag
     * began.
     */
    public void cancelDrag() {
        if (transaction != null) {
            transaction.rollback();
            transaction = null;
        }
        dragged = null;
    }
}
