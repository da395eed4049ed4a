package scripting;

/**
 * A script that cannot be compiled or fails while it runs, or whose value is not of the kind
 * asked for.
 */
public class ScriptException extends Exception {

    public ScriptException(String message, Throwable cause) {
        // The cause keeps the underlying failure for its stack trace.
        super(message, cause);
    }
}
