package tools;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import control.MouseUtil;
import rus.sketchpad.global.ISelection;
import rus.sketchpad.model.ICanvasObject;

/**
 * The eraser: the objects a click or a drag touches are marked, and on release the delete command
 * deletes them, with the objects that use them, as it deletes the selection.
 */
public class EraserTool extends BaseCanvasTool {
    private final List touched = new ArrayList();

    public EraserTool() {
        super("eraser", "PLURALSELECTION_CURSOR");
    }

    public void mousePressed(MouseEvent e) {
        // Each gesture starts with an empty list.
        touched.clear();
        if (MouseUtil.isSelectButton(e)) {
            touch(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        if (MouseUtil.isSelectButton(e)) {
            touch(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        // The highlight is cleared before the delete runs.
        getViewCanvas().clearHighlight();
        if (!touched.isEmpty()) {
            ISelection selection = getActiveSheet().getSelection();
            // The old selection is replaced, because delete acts on the selection, so only the
            // touched objects go.
            selection.clear();
            selection.add(touched);
            // Cleared before delete runs.
            touched.clear();
            getActionDispatcher().getCommandManager().getCommand("delete").execute();
        }
    }

    private void touch(MouseEvent e) {
        ICanvasObject object = objectAt(e.getPoint());
        // contains keeps each object once, in the order it was touched.
        if (object != null && !touched.contains(object)) {
            touched.add(object);
            getViewCanvas().highlight(object);
        }
    }

    public void cancelDrag() {
        touched.clear();
        getViewCanvas().clearHighlight();
    }
}
