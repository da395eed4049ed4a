package scriptable;

import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;

import rus.sketchpad.model.ICanvasObject;

/**
 * A canvas object as scripts see it: its public methods and bean properties.
 */
public class CanvasObjectScriptable extends NativeJavaObject {

    public CanvasObjectScriptable(Scriptable scope, ICanvasObject object) {
        // The runtime class is passed, so scripts see the members of the concrete class, not only
        // those of ICanvasObject.
        super(scope, object, object.getClass());
    }
}
