package tools;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import control.CommandEvent;
import control.MouseUtil;
import input.AbstractCanvasTool;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.impl.decorative.components.DecorationsComponent;
import rus.sketchpad.model.impl.decorative.components.DecorativeComponent;
import rus.sketchpad.view.SketchCanvas;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;

/**
 * The text tool: a click puts an empty text box there, its upper left corner at the click, and
 * opens it for typing; a click while a box is being typed in ends the typing instead. Making the
 * box is one undo step and the typing another.
 */
public class TextTool extends AbstractCanvasTool {
    public TextTool() {
        super("text");
    }

    /** Activates the tool and shows how to use it. */
    @Override
    public void performCommand(CommandEvent cmd) {
        super.performCommand(cmd);
        getApplication().getViewManager().showStatus(SketchpadResources.getString("commands.text.description"));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // While a box is being typed in, a press only ends the typing and makes no new box.
        if (!MouseUtil.isSelectButton(e) || finishTyping()) {
            return;
        }
        ISheet sheet = getActiveSheet();
        SketchCanvas canvas = getViewCanvas();
        IFrame frame = canvas.getFrame(e.getPoint());
        DecorationsComponent texts = (DecorationsComponent) getApplication().getGlobalFactory()
                .getFactory("component-decorations");
        // The box's upper left corner is the click, in model coordinates of the frame under it.
        DecorativeComponent text = texts.createText(sheet, frame.getSpace().toModel(e.getPoint()));
        try {
            frame.addObject(text);
        } catch (ObjectException ex) {
            throw new IllegalStateException(ex);
        }
        // The creation is committed before the typing starts, so undoing the typing keeps the
        // empty box.
        UndoTransaction transaction = sheet.getUndoManager().beginTransaction(this);
        transaction.add(new CanvasObjectEdit(frame, text));
        transaction.commit(SketchpadResources.formatMessage("undo.create.text", text));
        // the box's own tool opens it for typing, as it does on a double click inside
        Point p = e.getPoint();
        // A left double press one pixel right of and below the click falls inside the new box,
        // whose corner is the click.
        text.getController().mousePressed(sheet, canvas, new MouseEvent(canvas.getComponent(),
                MouseEvent.MOUSE_PRESSED, e.getWhen(), InputEvent.BUTTON1_DOWN_MASK, p.x + 1, p.y + 1, 2, false,
                MouseEvent.BUTTON1));
        canvas.setDirty(true);
    }

    /** Ends the typing in the box being edited, keeping the text; false when none is. */
    private boolean finishTyping() {
        ICanvasObject edited = getViewCanvas().getEditedObject();
        if (edited == null) {
            return false;
        }
        // Handled like the focus leaving the box, with no event. The result is true even if the
        // box stays open.
        edited.getController().handleFocusLost(getActiveSheet(), getViewCanvas(), null);
        return true;
    }

    /** Another tool takes over: the typing ends. */
    @Override
    public void resetState() {
        // The typing ends before the base reset, while the canvas still reports the edited box.
        finishTyping();
        super.resetState();
    }
}
