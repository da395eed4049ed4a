package tools;

import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import control.MouseUtil;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;

/**
 * The lasso: a loop drawn freehand with the mouse selects the selectable objects inside it (with
 * Shift or Ctrl, adds them to the selection). An object is inside when the loop holds its drawn
 * bounds; one drawn without bounds, such as a line, when the loop holds the objects it is drawn
 * through.
 */
public class LassoTool extends BaseCanvasTool {
    private GeneralPath loop;

    public LassoTool() {
        super("lasso", "PLURALSELECTION_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        // A press with another button leaves loop null, so the drag and release that follow do
        // nothing.
        loop = null;
        if (MouseUtil.isSelectButton(e)) {
            loop = new GeneralPath();
            loop.moveTo(e.getX(), e.getY());
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (loop != null) {
            // The loop is built from the mouse events' canvas coordinates.
            loop.lineTo(e.getX(), e.getY());
            getViewCanvas().setSelectionShape(loop);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (loop == null) {
            return;
        }
        // Joins the last point to the first, so a loop not drawn shut is closed by a straight
        // line.
        loop.closePath();
        ISheet sheet = getActiveSheet();
        List inside = new ArrayList();
        // Only selectable objects are tested.
        for (Iterator i = CanvasObjectUtils.filter(sheet.getObjects(), selectableFilter()).iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            if (inside(object)) {
                inside.add(object);
            }
        }
        ISelection selection = sheet.getSelection();
        // Without Shift or Ctrl, the old selection is replaced.
        if (!e.isShiftDown() && !e.isControlDown()) {
            selection.clear();
        }
        selection.add(inside);
        loop = null;
        getViewCanvas().clearSelectionRect();
    }

    private boolean inside(ICanvasObject object) {
        // The whole bounds must lie in the loop, so an object only partly inside is not taken.
        Rectangle2D bounds = object.getFactory().rendererFor(object).getBounds(object, getActiveSheet(), getViewCanvas());
        if (bounds != null) {
            return loop.contains(bounds);
        }
        // Without bounds, every parent must be inside, tested the same way up the parent chain. An
        // object with neither bounds nor parents is never inside.
        List parents = object.getParents();
        for (Iterator i = parents.iterator(); i.hasNext();) {
            if (!inside((ICanvasObject) i.next())) {
                return false;
            }
        }
        return !parents.isEmpty();
    }

    public void cancelDrag() {
        loop = null;
        getViewCanvas().clearSelectionRect();
    }
}
