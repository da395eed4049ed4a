package controllers;

import org.pietschy.command.aC_2;
import org.pietschy.command.aG_2;

import actions.ActionDispatcher;
import core.CanvasContext;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.IWorkbook;
import rus.sketchpad.view.SketchCanvas;

/**
 * A controller bound to the GUI command of its id; it works on the active sheet and its canvas.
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

    /** Makes sure the command of this controller's id exists, creating a plain one if none was defined. */
    protected void bindCommand() {
        aG_2 cman = actionDispatcher.getCommandManager();
        if (cman.cv(id) == null) {
            new aC_2(cman, id);
        }
    }

    /** Binds the command once the application is known, since bindCommand may reach it. */
    public void attachTo(IApplicationGlobal global, CanvasContext canvas) {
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
