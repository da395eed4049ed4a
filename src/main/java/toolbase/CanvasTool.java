package toolbase;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import org.pietschy.command.ActionCommand;

import commands.ToolCommand;
import control.CommandEvent;
import control.ToolContext;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.view.SketchCanvas;

/**
 * A tool that works on the canvas: while it is the dispatcher's active tool, the canvas's mouse,
 * key and focus events reach it.
 */
public abstract class CanvasTool extends BasicTool implements MouseListener, MouseMotionListener,
        MouseWheelListener, KeyListener, FocusListener {
    private ToolContext context;

    public CanvasTool(String typeId) {
        super(typeId);
    }

    /**
     * Works only after attach with a ToolContext; before that, context is null.
     */
    public SketchCanvas getViewCanvas() {
        return context.getViewCanvas();
    }

    public ISheet getActiveSheet() {
        return getViewCanvas().getSheet();
    }

    /**
     * This overloads rather than overrides BasicTool.attach. Only a call with a ToolContext stores
     * the context and runs init; a call typed with a CanvasContext skips both.
     */
    public void attach(IApplicationGlobal global, ToolContext context) {
        super.attach(global, context);
        this.context = context;
        // init runs after the context is set, so it may use the canvas.
        init();
    }

    /** Called on attach: creates the plain command of the tool's type id, which activates it. */
    protected void init() {
        ToolCommand.create(getActionDispatcher(), getTypeID(), getTypeID(), null);
    }

    /** Shows command as the tool's selected command. */
    protected abstract void selectCommand(ActionCommand command);

    /** Makes this tool the active one and selects the command that ran. */
    public void performCommand(CommandEvent cmd) {
        // The tool is made active before its command is selected.
        getActionDispatcher().setActiveTool(this);
        selectCommand(cmd.getActionCommand());
    }

    /** Aborts the gesture in progress (the dispatcher's cancel). */
    public void cancelDrag() {
    }

    /** Called when another tool becomes active: back to idle, with the command deselected. */
    protected void reset() {
        resetState();
    }

    /** The dispatcher's reset, when another tool becomes active. */
    public final void deactivate() {
        reset();
    }

    public void resetState() {
    }

    /** Called after reset: lets go of the tool's open work; false keeps the tool active. */
    public boolean release() {
        // By default the tool lets go at once.
        return true;
    }

    /**
     * The listener methods are empty, so a tool overrides only the events it uses.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }
}
