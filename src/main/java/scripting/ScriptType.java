package scripting;

/**
 * The language of a script source: a calculator formula or JavaScript.
 */
public enum ScriptType {
    /**
     * ScriptingContext.evaluate always compiles a source's JAVA_SCRIPT form.
     */
    EXPRESSION, JAVA_SCRIPT
}
