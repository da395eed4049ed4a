package drawing;

import javax.swing.undo.AbstractUndoableEdit;

import filters.StandardFilters;
import galnovio.SingleFilterSelectionTool;
import rus.sketchpad.control.impl.fsm.AbstractStep;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.SketchCanvas;

/**
 * The highlight tool: a click on an object marks it, drawn in the highlight colour until a click
 * on it unmarks it. Each click is an undo step.
 */
public class HighlightController extends FsmCommand {
    private final AbstractStep object = new SingleFilterSelectionTool("object", "controllers.highlight.object",
            "cursors.highlight.object", StandardFilters.ACCEPT_ALL);
    private ICanvasObject marked;

    public HighlightController() {
        super("highlight", "undo.highlight", true);
        addFinalTransition(object, AbstractStep.DEFAULT_EVENT);
    }

    protected void onArgument(Object arg) {
        if (isFinished()) {
            // Only the first collected object is marked.
            marked = (ICanvasObject) collectObjects().get(0);
            // Making the edit already flips the mark, so adding it applies the click.
            getTransaction().add(new Mark(getViewCanvas(), marked));
        }
    }

    protected String getStatusMessage() {
        return SketchpadResources.formatMessage(messageKey, marked);
    }

    /** Turns the object's mark over when made, and back and again on undo and redo. */
    private static class Mark extends AbstractUndoableEdit {
        private final SketchCanvas canvas;
        private final ICanvasObject object;

        Mark(SketchCanvas canvas, ICanvasObject object) {
            this.canvas = canvas;
            this.object = object;
            // Constructing the edit performs it; no separate do step is needed.
            turn();
        }

        private void turn() {
            // A toggle, so undo and redo each simply flip it again.
            canvas.setMarked(object, !canvas.isMarked(object));
        }

        public void undo() {
            // Called first so an edit that can't be undone throws before the mark changes.
            super.undo();
            turn();
        }

        public void redo() {
            super.redo();
            turn();
        }
    }
}
