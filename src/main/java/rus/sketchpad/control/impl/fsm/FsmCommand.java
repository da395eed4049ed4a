package rus.sketchpad.control.impl.fsm;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import control.CommandEvent;
import events.ControlEvent;
import input.AbstractCanvasTool;
import labels.LabelUtils;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ObjectException;
import undo.CanvasObjectEdit;
import undo.UndoTransaction;

/**
 * A tool run by a finite-state machine of steps. Each state entered opens a level of arguments,
 * where its step pushes what it picks; a transition follows the event the step fires, and a final
 * transition ends the run: onArgument then sees isFinished(), and the objects added during the
 * run are committed as one undo step, described by getStatusMessage(). Objects pushed before they
 * are in a frame (points made on the way) are added to the target frame. In the mixed mode the
 * command first tries the selection (canBegin), else the user picks on the canvas.
 */
public abstract class FsmCommand extends AbstractCanvasTool implements IStepOwner {
    private static final State FINAL = new State() {
    };

    /** The key of the undo description. */
    protected final String messageKey;
    private final boolean repeat;
    private final Map transitions = new HashMap();
    private final List levels = new ArrayList();
    private final LinkedList queue = new LinkedList();
    private final MouseState mouseState = new MouseState();
    private State initialState;
    private State currentState;
    private boolean dispatching;
    private boolean interactive = true;
    private boolean mixed;
    private boolean finished;
    private IFrame targetFrame;
    private UndoTransaction transaction;
    private ICanvasObject lastAdded;
    /** The arguments pushed so far, counted on through the ends of runs. */
    private int pushed;

    /**
     * @param repeat whether the machine starts again after a run is finished
     */
    protected FsmCommand(String name, String messageKey, boolean repeat) {
        super(name);
        this.messageKey = messageKey;
        this.repeat = repeat;
    }

    /** The transition on the steps' default event; the first state given is the initial state. */
    protected void addTransition(State from, State to) {
        addEventTransition(from, AbstractStep.DEFAULT_EVENT, to);
    }

    protected void addEventTransition(State from, StepEvent event, State to) {
        if (initialState == null) {
            initialState = from;
        }
        Map byEvent = (Map) transitions.get(from);
        if (byEvent == null) {
            transitions.put(from, byEvent = new HashMap());
        }
        byEvent.put(event, to);
    }

    /** The event that ends the run in that state. */
    protected void addFinalTransition(State from, StepEvent event) {
        addEventTransition(from, event, FINAL);
    }

    public void setCommandModeMixed(boolean mixed) {
        this.mixed = mixed;
    }

    public boolean isInteractiveMode() {
        return interactive;
    }

    public void setInteractiveMode(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isFinished() {
        return finished;
    }

    public MouseState getMouseState() {
        return mouseState;
    }

    public IFrame getTargetFrame() {
        return targetFrame;
    }

    /** Activates the tool and starts a run. */
    public void performCommand(CommandEvent cmd) {
        super.performCommand(cmd);
        targetFrame = getActiveSheet().getRootFrame();
        restart();
        if (mixed && !canBegin(new ControlEvent(cmd))) {
            restart();
        }
    }

    /** Whether the run can take its first arguments from the selection; by default it cannot. */
    protected boolean canBegin(ControlEvent event) {
        return false;
    }

    /** Hands the object to the current step; true when the step took it, even to end the run. */
    public boolean acceptArgument(Object argument) {
        int before = pushed;
        if (currentState instanceof IStep) {
            ((IStep) currentState).selectObject((ICanvasObject) argument);
        }
        return pushed > before;
    }

    /** Whether the run has taken no argument yet. */
    private boolean noArguments() {
        for (Iterator i = levels.iterator(); i.hasNext();) {
            if (!((List) i.next()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Called with each argument pushed during the run, and once more when the run is finished. */
    protected void onArgument(Object argument) {
    }

    public void postEvent(StepEvent event) {
        queue.add(event);
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            while (!queue.isEmpty()) {
                transit((StepEvent) queue.removeFirst());
            }
        } finally {
            dispatching = false;
        }
    }

    private void transit(StepEvent event) {
        Map byEvent = (Map) transitions.get(currentState);
        State next = byEvent == null ? null : (State) byEvent.get(event);
        if (next == null) {
            return;
        }
        leave();
        if (next == FINAL) {
            finish();
        } else {
            enter(next);
        }
    }

    private void enter(State state) {
        currentState = state;
        levels.add(new ArrayList());
        if (state instanceof IStep) {
            IStep step = (IStep) state;
            step.setStepOwner(this);
            step.setTargetFrame(targetFrame);
            step.start();
        }
    }

    private void leave() {
        State state = currentState;
        currentState = null;
        if (state instanceof IStep) {
            ((IStep) state).end();
        }
    }

    private void finish() {
        finished = true;
        List last = (List) levels.get(levels.size() - 1);
        onArgument(last.isEmpty() ? null : last.get(last.size() - 1));
        if (transaction != null) {
            transaction.commit(getStatusMessage());
            transaction = null;
        }
        getViewCanvas().setDirty(true);
        levels.clear();
        finished = false;
        if (repeat) {
            restart();
        }
    }

    /** A new run, picking on the canvas; the status shows how the command is used. */
    private void restart() {
        reset();
        setInteractiveMode(true);
        getApplication().getViewManager().showStatus(
                SketchpadResources.getString("commands." + getTypeID() + ".description"));
        enter(initialState);
    }

    /** Drops the run: the objects it added go, and the machine stops. */
    protected void reset() {
        leave();
        queue.clear();
        levels.clear();
        finished = false;
        lastAdded = null;
        if (transaction != null) {
            transaction.rollback();
            transaction = null;
            getViewCanvas().setDirty(true);
        }
    }

    /** Escape: the run starts again. */
    public void cancelDrag() {
        restart();
    }

    public boolean release() {
        deselectCommand();
        return true;
    }

    /** The undo description: the message with the last object added. */
    protected String getStatusMessage() {
        return SketchpadResources.formatMessage(messageKey, lastAdded);
    }

    public void pushArgument(Object argument) {
        pushed++;
        if (argument instanceof ICanvasObject && !((ICanvasObject) argument).isAttached()) {
            addObject((ICanvasObject) argument);
        }
        ((List) levels.get(levels.size() - 1)).add(argument);
        if (!finished) {
            onArgument(argument);
        }
    }

    public int getArgumentsDepth() {
        return levels.size();
    }

    /** The argument at that index of that level, or null. */
    public Object getArgument(int level, int index) {
        if (level < 0 || level >= levels.size()) {
            return null;
        }
        List arguments = (List) levels.get(level);
        return index < 0 || index >= arguments.size() ? null : arguments.get(index);
    }

    /** Adds every argument of the run, level by level. */
    public void collectArguments(List list) {
        for (Iterator i = levels.iterator(); i.hasNext();) {
            list.addAll((List) i.next());
        }
    }

    /** The objects among the run's arguments, without the click positions. */
    protected List collectObjects() {
        List objects = new ArrayList();
        collectArguments(objects);
        for (Iterator i = objects.iterator(); i.hasNext();) {
            if (!(i.next() instanceof ICanvasObject)) {
                i.remove();
            }
        }
        return objects;
    }

    /** The open undo step of the run. */
    public UndoTransaction getTransaction() {
        if (transaction == null) {
            transaction = getActiveSheet().getUndoManager().beginTransaction(this);
        }
        return transaction;
    }

    /** Adds the object to the target frame within the run's undo step. */
    public void addObject(ICanvasObject object) {
        try {
            targetFrame.addObject(object);
        } catch (ObjectException e) {
            throw new IllegalStateException(e);
        }
        getTransaction().add(new CanvasObjectEdit(targetFrame, object));
        LabelUtils.showNewPointLabel(object, getActiveSheet(), getTransaction());
        lastAdded = object;
    }

    private IStep step(MouseEvent e) {
        if (noArguments()) {
            IFrame frame = getViewCanvas().getFrame(e.getPoint());
            if (frame != null && frame != targetFrame) {
                targetFrame = frame;
                if (currentState instanceof IStep) {
                    ((IStep) currentState).setTargetFrame(frame);
                }
            }
        }
        return currentState instanceof IStep ? (IStep) currentState : null;
    }

    public void mousePressed(MouseEvent e) {
        mouseState.pressed(System.currentTimeMillis());
        IStep step = step(e);
        if (step != null) {
            step.mousePressed(e);
        }
        getViewCanvas().setDirty(true);
    }

    public void mouseReleased(MouseEvent e) {
        IStep step = step(e);
        if (step != null) {
            step.mouseReleased(e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        IStep step = step(e);
        if (step != null) {
            step.mouseClicked(e);
        }
    }

    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        IStep step = step(e);
        if (step != null) {
            step.mouseExited(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        IStep step = step(e);
        if (step != null) {
            step.mouseDragged(e);
        }
    }

    public void mouseMoved(MouseEvent e) {
        IStep step = step(e);
        if (step != null) {
            step.mouseMoved(e);
        }
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        super.mouseWheelMoved(e);
        IStep step = step(e);
        if (step != null) {
            step.mouseWheelMoved(e);
        }
    }

    public void keyTyped(KeyEvent e) {
        if (currentState instanceof IStep) {
            ((IStep) currentState).keyTyped(e);
        }
    }

    /** Escape starts the run again; other keys go to the step. */
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE && currentState instanceof IStep) {
            ((IStep) currentState).keyPressed(e);
        }
    }

    public void keyReleased(KeyEvent e) {
        if (currentState instanceof IStep) {
            ((IStep) currentState).keyReleased(e);
        }
    }
}
