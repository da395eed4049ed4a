package scripting;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

import rus.sketchpad.helpers.IResource;
import rus.sketchpad.helpers.scripting.rhino.RhinoEngine;
import rus.sketchpad.model.ICanvasObject;

/**
 * The script scope of the program, a sheet or an object; a child context sees its parent's names.
 */
public class ScriptingContext {
    private final String name;
    private final int optimizationLevel;
    private final boolean sealed;
    private final RhinoEngine engine;
    private final Scriptable scope;

    /**
     * @param optimizationLevel Rhino's: -1 interprets the scripts, 0..9 compile them to classes
     * @param sealed whether a top context's standard objects are sealed
     */
    public ScriptingContext(String name, int optimizationLevel, boolean sealed, ScriptingContext parent,
            RhinoEngine engine) {
        this.name = name;
        this.optimizationLevel = optimizationLevel;
        this.sealed = sealed;
        this.engine = engine;
        scope = engine.createScope(parent == null ? null : parent.scope, sealed);
    }

    /**
     * Runs the script the resource holds in this context, defining its functions and variables here.
     */
    public void setScriptSourceResource(IResource resource) throws IOException {
        StringWriter source = new StringWriter();
        Reader reader = resource.getReader();
        try {
            reader.transferTo(source);
        } finally {
            reader.close();
        }
        engine.evaluate(scope, source.toString(), resource.getName(), optimizationLevel, null);
    }

    /**
     * @return the value of the source's last statement, run with this bound to the object
     */
    public Object execute(String source, ICanvasObject thisObject) {
        return engine.evaluate(scope, source, name, optimizationLevel, thisObject);
    }

    /**
     * Defines the variable in this context; a Java object is seen by the scripts through Rhino's
     * wrapper.
     */
    public void setVariable(String name, Object value) {
        Context.enter();
        try {
            ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
        } finally {
            Context.exit();
        }
    }

    public ScriptingContext newContext() {
        return new ScriptingContext(name, optimizationLevel, sealed, this, engine);
    }

    /**
     * The canvas objects defined in this context (not in its parents), by their variable names.
     */
    public NameContext getNameContext() {
        return new NameContext() {
            public Collection getNames() {
                List names = new ArrayList();
                for (Object id : scope.getIds()) {
                    if (id instanceof String && getObject((String) id) != null) {
                        names.add(id);
                    }
                }
                return names;
            }

            public Object getObject(String name) {
                Object value = scope.get(name, scope);
                if (value instanceof Wrapper) {
                    value = ((Wrapper) value).unwrap();
                }
                return value instanceof ICanvasObject ? value : null;
            }
        };
    }
}
