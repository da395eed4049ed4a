package actions;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.CommandManager;

import control.CommandEvent;
import control.ToolContext;
import controllers.AbstractController;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ViewManager;
import rus.sketchpad.global.Workbook;
import rus.sketchpad.helpers.animation.AnimationTimer;
import toolbase.BasicTool;
import toolbase.CanvasTool;

/**
 * Joins the controllers and tools to the command manager and the application, routes the runs of
 * tool commands to the tool of their type id, and gives the canvas input to the active tool.
 */
public class ActionDispatcher {
    private static final Log log = LogFactory.getLog(ActionDispatcher.class);

    private final ViewManager viewManager;
    private List controllers;
    private final Map toolsByType = new HashMap();
    private IApplicationGlobal application;
    private boolean enabled = true;
    private ToolContext toolContext;
    private CanvasTool activeTool;
    private final AnimationTimer timer = new AnimationTimer();

    public ActionDispatcher(Workbook workbook, ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public CommandManager getCommandManager() {
        return viewManager.getCommandManager();
    }

    /**
     * Takes the controllers and tools in order; the tools create their commands now, and all are
     * attached at once if the application exists.
     */
    public void setActionControllers(List list) {
        // The lists start afresh, so controllers and tool type ids from an earlier call are
        // dropped.
        controllers = new ArrayList();
        toolsByType.clear();
        addActionControllers(list);
        // Before the first attach the controllers only wait; attach goes through the whole list
        // then.
        if (application != null) {
            attach(application);
        }
    }

    /** Joins more controllers and tools after the present ones; they are attached with them. */
    public void addActionControllers(List list) {
        // setActionControllers must have run first, since the controllers list is made there.
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object c = i.next();
            controllers.add(c);
            if (c instanceof BasicTool) {
                BasicTool tool = (BasicTool) c;
                // A later tool with the same type id replaces an earlier one here, though both
                // stay in the controllers list.
                toolsByType.put(tool.getTypeID(), tool);
                tool.setActionDispatcher(this);
            } else {
                ((AbstractController) c).setActionDispatcher(this);
            }
        }
    }

    /**
     * Attaches every controller and tool to the application and the active view's canvas; then
     * the "default" tool, if there is one, becomes the active tool.
     */
    public void attach(IApplicationGlobal global) {
        application = global;
        // The tool context is made once, from the canvas at the first attach, and kept for later
        // attaches.
        if (toolContext == null) {
            toolContext = new ToolContext(viewManager.getCanvasContext().getViewCanvas());
        }
        for (Iterator i = controllers.iterator(); i.hasNext();) {
            Object c = i.next();
            // CanvasTool is tested before BasicTool so its own attach overload is the one called.
            if (c instanceof CanvasTool) {
                ((CanvasTool) c).attach(global, toolContext);
            } else if (c instanceof BasicTool) {
                ((BasicTool) c).attach(global, toolContext);
            } else {
                ((AbstractController) c).attachTo(global, toolContext);
            }
        }
        BasicTool defaultTool = (BasicTool) toolsByType.get("default");
        if (defaultTool != null) {
            // Runs through the tool itself, not performCommand, so it runs even while the
            // dispatcher is disabled.
            defaultTool.performCommand(new CommandEvent(getCommandManager().getCommand("default"), null));
        }
    }

    public CanvasTool getActiveTool() {
        return activeTool;
    }

    /**
     * The previous tool is reset and released (it stays active if it refuses), and the canvas's
     * mouse, wheel, key and focus events go to the new one.
     */
    public void setActiveTool(CanvasTool tool) {
        // Setting the same tool again would add its listeners a second time.
        if (tool == activeTool) {
            return;
        }
        if (activeTool != null) {
            activeTool.deactivate();
            // A tool that refuses to release keeps its listeners and stays active, and the new
            // tool is not set.
            if (!activeTool.release()) {
                return;
            }
            listen(activeTool, false);
        }
        activeTool = tool;
        // attach must have run before this, since listen needs the tool context.
        listen(tool, true);
    }

    private void listen(CanvasTool tool, boolean on) {
        Component canvas = toolContext.getViewCanvas().getComponent();
        if (on) {
            canvas.addMouseListener(tool);
            canvas.addMouseMotionListener(tool);
            canvas.addMouseWheelListener(tool);
            canvas.addKeyListener(tool);
            canvas.addFocusListener(tool);
        } else {
            canvas.removeMouseListener(tool);
            canvas.removeMouseMotionListener(tool);
            canvas.removeMouseWheelListener(tool);
            canvas.removeKeyListener(tool);
            canvas.removeFocusListener(tool);
        }
    }

    /** Cancels the active tool's gesture. */
    public void cancel() {
        if (activeTool != null) {
            activeTool.cancelDrag();
        }
    }

    public AnimationTimer getTimer() {
        return timer;
    }

    /** Hands the run to the tool of that type id; nothing runs while the dispatcher is disabled. */
    public void performCommand(String toolTypeId, CommandEvent event) {
        if (!enabled) {
            return;
        }
        BasicTool tool = (BasicTool) toolsByType.get(toolTypeId);
        if (tool == null) {
            // An unknown type id is logged and the run is dropped.
            log.warn("No tool of type '" + toolTypeId + "' for " + event.getActionCommand().getId());
        } else {
            tool.performCommand(event);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
