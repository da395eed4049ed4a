package input;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.HashMap;
import java.util.Map;

import org.pietschy.command.ActionCommand;

import commands.ToggleCommand;
import toolbase.CanvasTool;

import ui.CanvasInputHandler;
import control.MouseUtil;
import ui.ToolEvent;

/**
 * This is a base class for all canvas tools that base their input on mouse interactions that take place on the canvas.
 */
public abstract class AbstractCanvasTool extends CanvasTool implements CanvasInputHandler {
    protected ToggleCommand selectedCommand;

    private static final Map cursorCache = new HashMap();

    public AbstractCanvasTool(String typeID) {
        super(typeID);
    }

    @Override
    protected void init() {

        // selectedCommand stays null until init runs.
        this.selectedCommand = ToggleCommand.create(getActionDispatcher(), getTypeID());
    }

    
    /**
     * Only a ToggleCommand replaces the selection, and the previous one is deselected first. A
     * null or other argument keeps the current command, which is still set selected.
     */
    protected void selectCommand(ActionCommand command) {
        if ((command != null) && (command instanceof ToggleCommand)) {
            if (selectedCommand != null && selectedCommand.isSelected()) {
                selectedCommand.setSelected(false);
            }
            selectedCommand = (ToggleCommand) command;
        }
        if (selectedCommand != null) {
            selectedCommand.setSelected(true);
        }
    }

    protected void deselectCommand() {
        if (selectedCommand != null) {
            selectedCommand.setSelected(false);
        }
    }

    
    public void toolSelected(ToolEvent e) {
        getActionDispatcher().setActiveTool(this);
        selectCommand(e.getActionCommand());
    }

    public void mousePressed(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
        // no operation in this class
    }

    public void mouseDragged(MouseEvent event) {
        // no operation in this class
    }

    public void mouseReleased(MouseEvent event) {

        // do nothing

    }

    public void mouseClicked(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
        getViewCanvas().clearMouseFeedback();
    }

    public void keyTyped(KeyEvent event) {
        // no operation in this class
    }

    /**
     * Escape cancels the running action but leaves the command selected. resetState also deselects
     * it.
     */
    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            cancelAction();
        }
    }

    public void keyReleased(KeyEvent event) {
        // no operation in this class
    }

    /**
     * mouse wheel as zoom
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (MouseUtil.isZoomGesture(e)) {
            int rotation = e.getWheelRotation();
            // Each wheel notch changes the scale by one unit, not by a factor, so 3.0 with
            // rotation -1 gives 2.0. The bounds are exclusive: 2.0 with rotation -1 would reach
            // 1.0 and is refused, keeping the scale unchanged.
            double newScale = getViewCanvas().getScale() + rotation;
            // don't zoom in or out too much
            if (newScale > 1.0 && newScale < 100000.0) {
                getViewCanvas().setScale(newScale);

            }
        }

    }

    public void focusGained(FocusEvent event) {

    }

    public void focusLost(FocusEvent event) {

    }

    /**
     * To be called when the escape key is pressed. Cancels the action in progress.
     */
    public void cancelAction() {
        getActionDispatcher().cancel();
    }

    /**
     * Reset the state of this tool: cancels the current action and deselects the tool's command.
     */
    public void resetState() {
        cancelAction();
        deselectCommand();
    }

    
    public String toString() {
        return this.getClass().getName();
    }
}
