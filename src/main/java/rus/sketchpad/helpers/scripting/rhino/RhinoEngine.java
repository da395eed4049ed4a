package rus.sketchpad.helpers.scripting.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

/**
 * The JavaScript engine (Rhino): each call enters a Context on the calling thread and leaves it.
 */
public class RhinoEngine {

    /**
     * A top scope holds the standard objects; a child scope sees its parent's names through its
     * prototype and keeps its own variables.
     */
    public Scriptable createScope(Scriptable parent, boolean sealed) {
        Context cx = Context.enter();
        try {
            if (parent == null) {
                // sealed makes the standard objects read-only for scripts.
                return cx.initStandardObjects(null, sealed);
            }
            Scriptable scope = cx.newObject(parent);
            // The prototype lets name lookups fall through to the parent.
            scope.setPrototype(parent);
            // A null parent scope makes this a top scope, so variables a script defines land here,
            // not in the parent.
            scope.setParentScope(null);
            return scope;
        } finally {
            Context.exit();
        }
    }

    /**
     * Compiles the source, so it can run many times; a syntax error throws an EvaluatorException.
     */
    public Script compile(String source, String sourceName, int optimizationLevel) {
        Context cx = Context.enter();
        try {
            // -1 runs interpreted; 0 to 9 compile to bytecode.
            cx.setOptimizationLevel(optimizationLevel);
            // Line numbers in errors count from 1; no security domain is given.
            return cx.compileString(source, sourceName, 1, null);
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs the script in the scope with this bound to the given object (the scope when null).
     *
     * @return the value of the last statement as a Java object; null for undefined
     */
    public Object run(Script script, Scriptable scope, Object thisObject) {
        // Each enter is paired with one exit in finally; nested enters on a thread are counted.
        Context cx = Context.enter();
        try {
            Scriptable thisObj = thisObject == null ? scope : Context.toObject(thisObject, scope);
            // A compiled script is also a Function, and calling it this way lets a this object be
            // given.
            Object result = ((Function) script).call(cx, scope, thisObj, Context.emptyArgs);
            return result instanceof Undefined ? null : Context.jsToJava(result, Object.class);
        } finally {
            Context.exit();
        }
    }

    /**
     * Runs the source in the scope with this bound to the given object (the scope when null).
     *
     * @return the value of the last statement as a Java object; null for undefined
     */
    public Object evaluate(Scriptable scope, String source, String sourceName, int optimizationLevel,
            Object thisObject) {
        // Compiles anew on every call; for repeated runs compile once and use run.
        return run(compile(source, sourceName, optimizationLevel), scope, thisObject);
    }

    /** The value as the Java type, as JavaScript converts it (a number to a String, say). */
    public Object toType(Object value, Class type) {
        // jsToJava needs a Context entered on this thread; an inconvertible value throws
        // EvaluatorException.
        Context.enter();
        try {
            return Context.jsToJava(value, type);
        } finally {
            Context.exit();
        }
    }
}
