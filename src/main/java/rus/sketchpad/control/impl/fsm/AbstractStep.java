package rus.sketchpad.control.impl.fsm;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.view.SketchCanvas;

/**
 * Base of the steps: its description (a message key) is shown in the status bar while it runs,
 * and its hint (a message key) beside the mouse. It reaches the sheet, the canvas and the
 * application through its owner, and hands its arguments and events to it.
 */
public abstract class AbstractStep implements IStep {
    /** The event a step fires when it is done with its object. */
    public static final StepEvent DEFAULT_EVENT = new StepEvent("default");

    private final String name;
    private final String description;
    private final String hint;
    private IStepOwner owner;
    private IFrame targetFrame;

    protected AbstractStep(String name, String description, String hint) {
        this.name = name;
        this.description = description;
        this.hint = hint;
    }

    public String getName() {
        return name;
    }

    public void setStepOwner(IStepOwner owner) {
        this.owner = owner;
    }

    public void start() {
        if (isInteractiveMode() && description != null && description.length() > 0) {
            getApplication().getViewManager().showStatus(SketchpadResources.getString(description));
        }
    }

    public void end() {
        if (isInteractiveMode()) {
            getViewCanvas().hideTooltip();
        }
    }

    public void setTargetFrame(IFrame frame) {
        targetFrame = frame;
    }

    public IFrame getTargetFrame() {
        return targetFrame;
    }

    public void selectObject(ICanvasObject obj) {
    }

    protected void pushArgument(Object argument) {
        owner.pushArgument(argument);
    }

    protected void fireEvent(StepEvent event) {
        owner.postEvent(event);
    }

    protected ISheet getSheet() {
        return owner.getActiveSheet();
    }

    protected SketchCanvas getViewCanvas() {
        return owner.getViewCanvas();
    }

    protected IApplicationGlobal getApplication() {
        return owner.getApplication();
    }

    protected boolean isInteractiveMode() {
        return owner.isInteractiveMode();
    }

    protected MouseState getMouseState() {
        return owner.getMouseState();
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
        getViewCanvas().hideTooltip();
    }

    public void mouseDragged(MouseEvent e) {
    }

    /** Shows the hint beside the mouse. */
    public void mouseMoved(MouseEvent e) {
        if (hint != null && hint.length() > 0) {
            getViewCanvas().showTooltip(e.getPoint(), SketchpadResources.getString(hint));
        }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public String toString() {
        return name;
    }
}
