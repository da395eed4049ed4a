package rus.sketchpad.model.impl.decorative.components;

import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import app.render.ComponentRenderer;
import controller.ObjectController;
import rus.sketchpad.global.IUIDChecker;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.view.Renderer;

/**
 * Base of the components: the factory of the objects whose type ids are in its set. Uids are the
 * lower-case name and a number; objects are drawn by the component's renderer (a ComponentRenderer
 * unless given), controlled by what createController makes, and seen by scripts through
 * getScriptable when supportsScripting allows it.
 */
public abstract class AbstractComponent implements ICanvasObjectFactory {
    private final Set types;
    private final String name;
    private final String factoryId;
    private final Renderer renderer;
    /**
     * Per component and never reset, so numbers keep rising across calls.
     */
    private int count;

    protected AbstractComponent(String name, String factoryId, Set types) {
        // The argument order differs from the four-argument constructor.
        this(types, name, factoryId, new ComponentRenderer());
    }

    protected AbstractComponent(Set types, String name, String factoryId, Renderer renderer) {
        this.types = types;
        this.name = name;
        this.factoryId = factoryId;
        this.renderer = renderer;
    }

    public abstract ObjectController createController(ICanvasObject object);

    public String generateUid(IUIDChecker checker) {
        String uid;
        // Each try uses up a number: with name Point and point1 taken, this returns point2, and
        // the next call starts at point3.
        do uid = name.toLowerCase() + (++count); while (checker.isUidOccuped(uid));
        return uid;
    }

    public String getFactoryID() {
        return factoryId;
    }

    public ObjectController getController(ICanvasObject object) {
        // A new controller on every call; nothing is cached.
        return createController(object);
    }

    public Renderer rendererFor(ICanvasObject object) {
        // One renderer serves every object of this component.
        return renderer;
    }

    public boolean isApplicable(ICanvasObject object) {
        return types.contains(object.getTypeID());
    }

    public boolean supportsScripting(ICanvasObject object) {
        return true;
    }

    public Scriptable getScriptable(ICanvasObject object, Scriptable scope) {
        // javaToJS needs a Rhino Context entered on this thread.
        return (Scriptable) Context.javaToJS(object, scope);
    }

    public Scriptable toScriptable(ICanvasObject object, Scriptable scope) {
        // Null when scripting is not supported for the object.
        return supportsScripting(object) ? getScriptable(object, scope) : null;
    }
}
