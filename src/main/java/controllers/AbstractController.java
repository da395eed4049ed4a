package controllers;

import org.pietschy.command.ActionCommand;

import actions.ActionDispatcher;
import core.CanvasContext;
import core.CommandInvocation;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.view.SketchCanvas;

/**
 * A controller bound to the GUI command of its id; it works on the active sheet and its canvas.
 * Running a bound command calls the controller's public method that the command's definition
 * names in its "method" property, with a CommandInvocation carrying the command.
 */
public abstract class AbstractController {
    private final String id;
    private ActionDispatcher actionDispatcher;
    private IApplicationGlobal application;
    private CanvasContext canvasContext;

    public AbstractController(String id) {
        this.id = id;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    public void setActionDispatcher(ActionDispatcher dispatcher) {
        actionDispatcher = dispatcher;
    }

    protected void bindCommand() {
        // The controller's own id serves as the command id.
        bind(id);
    }

    /** Replaces the command of that id (or its placeholder) by one that runs its handler method here. */
    protected void bind(String commandId) {
        // The instance is not kept here; the command manager holds it under commandId.
        new ActionCommand(actionDispatcher.getCommandManager(), commandId) {
            protected void handleExecute() {
                String method = getProperty("method");
                try {
                    // getMethod finds only a public method, possibly inherited, on the runtime
                    // class that takes exactly one CommandInvocation.
                    AbstractController.this.getClass().getMethod(method, CommandInvocation.class)
                            .invoke(AbstractController.this, new CommandInvocation(this));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot run " + method + " for " + commandId, e);
                }
            }
        };
    }

    /** Binds the command once the application is known, since bindCommand may reach it. */
    public void attachTo(IApplicationGlobal global, CanvasContext canvas) {
        // Both are set before binding. getWorkbook, getActiveSheet and getViewCanvas need attachTo
        // to have run first.
        application = global;
        canvasContext = canvas;
        bindCommand();
    }

    public IApplicationGlobal getApplication() {
        return application;
    }

    public IWorkbook getWorkbook() {
        return application.getWorkbook();
    }

    public ISheet getActiveSheet() {
        return getWorkbook().getActiveSheet();
    }

    public SketchCanvas getViewCanvas() {
        return canvasContext.getViewCanvas();
    }
}
