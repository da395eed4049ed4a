package tools;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import commands.ToolCommand;
import control.CommandEvent;
import core.CanvasContext;
import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.SketchCanvas;
import toolbase.BasicTool;
import toolbase.CanvasTool;

/**
 * The pick command: the object under the mouse goes to the step of the active tool that waits for
 * an operand, as a click on it would; where no step takes it, it is selected. The active tool stays.
 */
public class PickTool extends BasicTool {
    /**
     * Set on each attach, to the canvas whose component gets the tracker.
     */
    private SketchCanvas canvas;
    /** The mouse on the canvas, or null when it is elsewhere. */
    private Point pointer;
    private final MouseAdapter tracker = new MouseAdapter() {
        public void mouseMoved(MouseEvent e) {
            pointer = e.getPoint();
        }

        public void mouseDragged(MouseEvent e) {
            pointer = e.getPoint();
        }

        public void mouseExited(MouseEvent e) {
            pointer = null;
        }
    };

    public PickTool() {
        super("pick");
    }

    protected void createCommands() {
        ToolCommand.create(getActionDispatcher(), getTypeID(), getTypeID(), null);
    }

    public void attach(IApplicationGlobal global, CanvasContext context) {
        super.attach(global, context);
        canvas = context.getViewCanvas();
        Component component = canvas.getComponent();
        // Removing first keeps a second attach from adding the tracker twice. Removing a listener
        // that was never added does nothing.
        component.removeMouseListener(tracker);
        component.removeMouseMotionListener(tracker);
        component.addMouseListener(tracker);
        component.addMouseMotionListener(tracker);
    }

    public void performCommand(CommandEvent cmd) {
        // With the mouse off the canvas nothing is picked, and the status shows how the command is
        // used.
        ICanvasObject object = pointer == null ? null : BaseCanvasTool.objectAt(getApplication(), canvas, pointer);
        if (object == null) {
            getApplication().getViewManager().showStatus(SketchpadResources.getString("commands.pick.description"));
            return;
        }
        CanvasTool active = getActionDispatcher().getActiveTool();
        // Only a step-machine tool can take the object as an operand. Any other active tool, or a
        // refusal, leaves the object as the whole selection.
        if (!(active instanceof FsmCommand && ((FsmCommand) active).acceptArgument(object))) {
            canvas.getSheet().getSelection().replaceWith(object);
        }
    }
}
