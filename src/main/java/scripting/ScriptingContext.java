package scripting;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.ChangeListenerList;
import rus.sketchpad.helpers.IResource;
import rus.sketchpad.helpers.scripting.rhino.RhinoEngine;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.IPropertyExpression;

/**
 * The script scope of the program, a sheet or an object; a child context sees its parent's names.
 * A child context resolves a name first among its own variables, then among the objects of the
 * sheet its scope object is on (a frame, an object, or a property expression's target), by uid,
 * then in its parent. It may hold a script, which evaluate runs; the objects the script names are
 * its detected dependencies. Its change listeners are told when the script changes or is parsed
 * again.
 */
public class ScriptingContext {
    private final String name;
    private final int optimizationLevel;
    private final boolean sealed;
    private final ScriptingContext parent;
    private final RhinoEngine engine;
    private final Scriptable scope;
    private final ChangeListenerList listeners = new ChangeListenerList(2);
    private String scriptName;
    private Object scopeObject;
    private ScriptExpression scriptSource;
    private Script compiled;

    /**
     * @param optimizationLevel Rhino's: -1 interprets the scripts, 0..9 compile them to classes
     * @param sealed whether a top context's standard objects are sealed
     */
    public ScriptingContext(String name, int optimizationLevel, boolean sealed, ScriptingContext parent,
            RhinoEngine engine) {
        this.name = name;
        this.optimizationLevel = optimizationLevel;
        this.sealed = sealed;
        this.parent = parent;
        this.engine = engine;
        scriptName = name;
        // A top context takes the engine's standard scope. A child's scope has its parent's scope
        // as prototype, so any name this scope does not answer is looked up in the parent. sealed
        // matters only for the top context.
        if (parent == null) {
            scope = engine.createScope(null, sealed);
        } else {
            scope = new ObjectScope();
            scope.setPrototype(parent.scope);
        }
    }

    /**
     * Runs the script the resource holds in this context, defining its functions and variables here.
     */
    public void setScriptSourceResource(IResource resource) throws IOException {
        StringWriter source = new StringWriter();
        Reader reader = resource.getReader();
        try {
            // The whole source is read before anything runs, and the reader is closed even when
            // reading fails.
            reader.transferTo(source);
        } finally {
            reader.close();
        }
        // No object is bound to this, unlike execute.
        engine.evaluate(scope, source.toString(), resource.getName(), optimizationLevel, null);
    }

    /**
     * @return the value of the source's last statement, run with this bound to the object
     */
    public Object execute(String source, ICanvasObject thisObject) {
        return engine.evaluate(scope, source, scriptName, optimizationLevel, thisObject);
    }

    /**
     * Defines the variable in this context; a Java object is seen by the scripts through Rhino's
     * wrapper.
     */
    public void setVariable(String name, Object value) {
        // javaToJS needs an entered Rhino context. The exit in finally keeps enter and exit paired
        // when putProperty throws.
        Context.enter();
        try {
            ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
        } finally {
            Context.exit();
        }
    }

    public ScriptingContext newContext() {
        // The child inherits the constructor name, not a name given by setName. It has no scope
        // object, so its names resolve on the parent's sheet until one is set.
        return new ScriptingContext(name, optimizationLevel, sealed, this, engine);
    }

    /** The name the script's errors are reported under. */
    public void setName(String name) {
        // Only the name used for errors changes. newContext still passes on the name given to the
        // constructor.
        scriptName = name;
    }

    /** What the names resolve against: a frame, a canvas object or a property expression. */
    public void setScopeObject(Object scopeObject) {
        this.scopeObject = scopeObject;
    }

    public ScriptExpression getScriptSource() {
        return scriptSource;
    }

    public void setScriptSource(ScriptExpression source) {
        // An equal source keeps the compiled script and fires no event. A null source always
        // reparses, even when none was set.
        if (source != null && source.equals(scriptSource)) {
            return;
        }
        scriptSource = source;
        reparse();
    }

    /** The script is compiled again when next run, and the listeners are told. */
    public void reparse() {
        // The compiled script is cleared before the listeners run, so a listener that evaluates
        // compiles the current source.
        compiled = null;
        listeners.fireStateChanged(new ChangeEvent(this));
    }

    /** The owner is in a frame again: its names may resolve to other objects now. */
    public void activate() {
        reparse();
    }

    /** The owner has left its frame: the compiled script is dropped. */
    public void detach() {
        // Unlike reparse and activate, no listener is told.
        compiled = null;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void removeVariable(String name) {
        // delete removes only this scope's own property. The parent's variables stay. In a child,
        // a canvas object with that uid becomes visible under the name again.
        scope.delete(name);
    }

    /**
     * Runs the script; a script that does not compile is not run.
     *
     * @return the value of its last statement as a Java object
     */
    public Object evaluate() throws ScriptException {
        try {
            if (compiled == null) {
                // A script source must be set before evaluate. The compiled form is kept until
                // setScriptSource, reparse or detach.
                compiled = engine.compile(scriptSource.toSource(ScriptType.JAVA_SCRIPT), scriptName, optimizationLevel);
            }
            return engine.run(compiled, scope, null);
        } catch (ExpressionException e) {
            throw new ScriptException(scriptName + ": " + e.getMessage(), e);
        } catch (RhinoException e) {
            throw new ScriptException(scriptName + ": " + e.getMessage(), e);
        }
    }

    public double toDouble(Object value) throws ScriptException {
        // Only Number values convert. A script string such as "3" is rejected.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        throw new ScriptException(scriptName + ": " + value + " is not a number", null);
    }

    public Object toType(Object value, Class type) {
        return engine.toType(value, type);
    }

    /**
     * The objects the script names, by name; the names of this context's own variables are not
     * looked up, and a script that does not parse names none.
     */
    public Map getDetectedDependencies() {
        // Insertion order keeps the order the source reports its names in.
        Map dependencies = new LinkedHashMap();
        if (scriptSource == null) {
            return dependencies;
        }
        try {
            for (Iterator i = scriptSource.getNames().iterator(); i.hasNext();) {
                String name = (String) i.next();
                // Only this context's own variables shadow an object. A name defined in a parent
                // context still counts as a dependency. A top context never shadows.
                ICanvasObject object = scope instanceof ObjectScope && ((ObjectScope) scope).isVariable(name) ? null
                        : findObject(name);
                if (object != null) {
                    dependencies.put(name, object);
                }
            }
        } catch (ExpressionException e) {
            // nothing can be named
        }
        return dependencies;
    }

    /**
     * The canvas objects defined in this context (not in its parents), by their variable names.
     */
    public NameContext getNameContext() {
        return new NameContext() {
            public Collection getNames() {
                List names = new ArrayList();
                ISheet sheet = getSheet();
                if (sheet != null) {
                    // Every object under the sheet's root frame, by uid. The list is empty when
                    // neither this context nor a parent has a sheet.
                    for (Iterator i = CanvasObjectUtils.getAllObjects(sheet.getRootFrame()).iterator(); i.hasNext();) {
                        names.add(((ICanvasObject) i.next()).getUid());
                    }
                }
                return names;
            }

            public Object getObject(String name) {
                return findObject(name);
            }
        };
    }

    /** The object of that uid on the scope object's sheet, or null. */
    private ICanvasObject findObject(String uid) {
        ISheet sheet = getSheet();
        return sheet == null ? null : sheet.getObjectByUid(uid);
    }

    /** The sheet of the scope object, else of the parent's. */
    private ISheet getSheet() {
        Object owner = scopeObject;
        // A property expression resolves against its target's sheet.
        if (owner instanceof IPropertyExpression) {
            owner = ((IPropertyExpression) owner).getTarget();
        }
        if (owner instanceof ICanvasObject && !(owner instanceof IFrame)) {
            // A non-frame object resolves through its owner, one level up.
            owner = ((ICanvasObject) owner).getOwner();
        }
        // A frame without a sheet, or any other owner, falls back to the parent's sheet.
        if (owner instanceof IFrame && ((IFrame) owner).getSheet() != null) {
            return ((IFrame) owner).getSheet();
        }
        return parent == null ? null : parent.getSheet();
    }

    /** A child scope that also answers the uids of the canvas objects. */
    private class ObjectScope extends NativeObject {
        public Object get(String name, Scriptable start) {
            // super.get looks only at this scope's own properties, not the prototype.
            Object value = super.get(name, start);
            if (value != NOT_FOUND) {
                return value;
            }
            // Reached only for names not defined here. A canvas uid shadows a parent variable of
            // the same name, because Rhino goes to the prototype only when this returns NOT_FOUND.
            ICanvasObject object = findObject(name);
            if (object == null) {
                return NOT_FOUND;
            }
            // A new wrapper is made on each lookup. The factory's own scriptable is preferred over
            // Rhino's generic Java wrapper.
            Scriptable wrapped = object.getFactory().toScriptable(object, this);
            return wrapped != null ? wrapped : Context.javaToJS(object, this);
        }

        public boolean has(String name, Scriptable start) {
            // This must agree with get, so that a uid counts as defined in this scope.
            return super.has(name, start) || findObject(name) != null;
        }

        boolean isVariable(String name) {
            // super.has ignores canvas uids: only variables set in this context count.
            return super.has(name, this);
        }
    }
}
