package events;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import eventmodel.EventArgument;
import rus.sketchpad.helpers.ViewUpdater;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.ErrorReporter;
import scripting.ScriptExpression;
import scripting.ScriptType;

/**
 * The script event handlers of an object or a sheet, by event name. A handler may consume the
 * AWT event it gets. The target is itself an event argument: the other object of focus and blur.
 * An object's target also runs the script attached to an event, in its sheet's scripting context
 * with this bound to the object; a script that fails, or does not compile and so is not run, is
 * reported to the user.
 */
public class EventTarget implements EventArgument {
    private static final Log log = LogFactory.getLog(EventTarget.class);

    /** The handler of one event name: event is the AWT event or null. */
    public interface Handler {
        void handle(Object event, Object argument);
    }

    /**
     * Event name to its Handler; a later handler for a name replaces the earlier one.
     */
    private final Map handlers = new HashMap();
    /**
     * Event name to its ScriptExpression.
     */
    private final Map scripts = new HashMap();
    private final ICanvasObject owner;

    /** A sheet's target, which runs handlers only. */
    public EventTarget() {
        this(null);
    }

    public EventTarget(ICanvasObject owner) {
        this.owner = owner;
    }

    /** A null handler removes the event's handler. */
    public void setHandler(String eventName, Handler handler) {
        handlers.put(eventName, handler);
    }

    /** A null script removes the event's script. */
    public void setScript(String eventName, ScriptExpression script) {
        scripts.put(eventName, script);
    }

    public ScriptExpression getScript(String eventName) {
        return (ScriptExpression) scripts.get(eventName);
    }

    private void run(String eventName, Object event, Object argument) {
        Handler handler = (Handler) handlers.get(eventName);
        // The handler runs before the script.
        if (handler != null) {
            handler.handle(event, argument);
        }
        ScriptExpression script = getScript(eventName);
        // A sheet's target (no owner), or an object whose getOwner() is null, runs no script.
        if (script != null && owner != null && owner.getOwner() != null) {
            try {
                owner.getOwner().getSheet().getScriptingContext()
                        .execute(script.toSource(ScriptType.JAVA_SCRIPT), owner);
                // The views are updated only after the script ran without error.
                ViewUpdater.update();
            } catch (Throwable e) {
                log.error("Error in the " + eventName + " script of " + owner, e);
                ErrorReporter.report(e);
            }
        }
    }

    /** point is the mouse position in the model. */
    public void dispatch(String eventName, MouseEvent event, Vector2D point) {
        // The model point is passed as the handler's argument.
        run(eventName, event, point);
    }

    public void dispatch(String eventName, KeyEvent event) {
        run(eventName, event, null);
    }

    public void dispatch(String eventName, EventArgument argument) {
        // No AWT event goes with an event argument, so event is null.
        run(eventName, null, argument);
    }

    public void fireEvent(String eventName, MouseEvent event, Vector2D point) {
        // fireEvent does exactly what dispatch does.
        dispatch(eventName, event, point);
    }

    public void fireEvent(String eventName, KeyEvent event) {
        dispatch(eventName, event);
    }

    /** Runs the "action" handler and script (a pressed canvas button). */
    public void fireAction() {
        run("action", null, null);
    }
}
