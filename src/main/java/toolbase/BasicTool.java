package toolbase;

import actions.ActionDispatcher;
import control.CommandEvent;
import core.CanvasContext;
import rus.sketchpad.global.IApplicationGlobal;

/**
 * A tool that owns GUI commands; the dispatcher hands it the runs of its commands.
 */
public abstract class BasicTool {
    private final String typeId;
    private ActionDispatcher actionDispatcher;
    private IApplicationGlobal application;

    public BasicTool(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeID() {
        return typeId;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /** Joins the tool to its dispatcher and creates its commands there. */
    public void setActionDispatcher(ActionDispatcher dispatcher) {
        // The dispatcher is set before createCommands runs, since the commands are created in it.
        actionDispatcher = dispatcher;
        createCommands();
    }

    public IApplicationGlobal getApplication() {
        return application;
    }

    /**
     * Empty by default; tools that own commands override it.
     */
    protected void createCommands() {
    }

    public abstract void performCommand(CommandEvent cmd);

    /**
     * Only the application is kept here. The context is left to subclasses.
     */
    public void attach(IApplicationGlobal global, CanvasContext context) {
        application = global;
    }

    public void detach() {
        // After detach, getApplication returns null until the next attach.
        application = null;
    }
}
