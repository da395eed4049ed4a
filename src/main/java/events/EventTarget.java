package events;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import eventmodel.EventArgument;
import rus.sketchpad.model.Vector2D;

/**
 * The script event handlers of an object or a sheet, by event name. A handler may consume the
 * AWT event it gets. The target is itself an event argument: the other object of focus and blur.
 */
public class EventTarget implements EventArgument {
    /** The handler of one event name: event is the AWT event or null. */
    public interface Handler {
        void handle(Object event, Object argument);
    }

    private final Map handlers = new HashMap();

    /** A null handler removes the event's handler. */
    public void setHandler(String eventName, Handler handler) {
        handlers.put(eventName, handler);
    }

    private void run(String eventName, Object event, Object argument) {
        Handler handler = (Handler) handlers.get(eventName);
        if (handler != null) {
            handler.handle(event, argument);
        }
    }

    /** point is the mouse position in the model. */
    public void dispatch(String eventName, MouseEvent event, Vector2D point) {
        run(eventName, event, point);
    }

    public void dispatch(String eventName, KeyEvent event) {
        run(eventName, event, null);
    }

    public void dispatch(String eventName, EventArgument argument) {
        run(eventName, null, argument);
    }

    public void fireEvent(String eventName, MouseEvent event, Vector2D point) {
        dispatch(eventName, event, point);
    }

    public void fireEvent(String eventName, KeyEvent event) {
        dispatch(eventName, event);
    }

    /** Runs the "action" handler (a pressed canvas button). */
    public void fireAction() {
        run("action", null, null);
    }
}
