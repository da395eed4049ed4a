package actions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.pietschy.command.aG_2;

import control.CommandEvent;
import controllers.AbstractController;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ViewManager;
import rus.sketchpad.global.Workbook;
import toolbase.BasicTool;

/**
 * Joins the controllers and tools to the command manager and the application, and routes the
 * runs of tool commands to the tool of their type id.
 */
public class ActionDispatcher {
    private static final Log log = LogFactory.getLog(ActionDispatcher.class);

    private final ViewManager viewManager;
    private List controllers;
    private final Map toolsByType = new HashMap();
    private IApplicationGlobal application;
    private boolean enabled = true;

    public ActionDispatcher(Workbook workbook, ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public aG_2 getCommandManager() {
        return viewManager.getCommandManager();
    }

    /**
     * Takes the controllers and tools in order; the tools create their commands now, and all are
     * attached at once if the application exists.
     */
    public void setActionControllers(List list) {
        controllers = list;
        toolsByType.clear();
        for (Iterator i = list.iterator(); i.hasNext();) {
            Object c = i.next();
            if (c instanceof BasicTool) {
                BasicTool tool = (BasicTool) c;
                toolsByType.put(tool.getTypeID(), tool);
                tool.setActionDispatcher(this);
            } else {
                ((AbstractController) c).setActionDispatcher(this);
            }
        }
        if (application != null) {
            attach(application);
        }
    }

    /** Attaches every controller and tool to the application and the active view's canvas. */
    public void attach(IApplicationGlobal global) {
        application = global;
        for (Iterator i = controllers.iterator(); i.hasNext();) {
            Object c = i.next();
            if (c instanceof BasicTool) {
                ((BasicTool) c).attach(global, viewManager.getCanvasContext());
            } else {
                ((AbstractController) c).attachTo(global, viewManager.getCanvasContext());
            }
        }
    }

    /** Hands the run to the tool of that type id; nothing runs while the dispatcher is disabled. */
    public void performCommand(String toolTypeId, CommandEvent event) {
        if (!enabled) {
            return;
        }
        BasicTool tool = (BasicTool) toolsByType.get(toolTypeId);
        if (tool == null) {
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
