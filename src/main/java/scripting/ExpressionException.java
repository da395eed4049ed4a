package scripting;

/**
 * A formula or script that cannot be parsed; the position is the offset in the text where the
 * error was found (the text length when the text ends too early).
 */
public class ExpressionException extends Exception {
    /**
     * ScriptExpression passes 0 when it has no position to give and never a negative one.
     */
    private final int position;

    public ExpressionException(String message, int position) {
        super(message);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
