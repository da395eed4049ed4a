package rus.sketchpad.control.impl.fsm;

import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.view.SketchCanvas;

/**
 * The machine that runs the steps: it takes their arguments and events.
 */
public interface IStepOwner {
    void postEvent(StepEvent event);

    void pushArgument(Object argument);

    IApplicationGlobal getApplication();

    ISheet getActiveSheet();

    SketchCanvas getViewCanvas();

    /** False while the command takes its arguments from the selection, not from the canvas. */
    boolean isInteractiveMode();

    MouseState getMouseState();
}
