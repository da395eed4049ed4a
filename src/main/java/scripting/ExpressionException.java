package scripting;

/**
 * A formula that does not parse. Placeholder until the expression calculator's parser lands.
 */
public class ExpressionException extends Exception {
    public ExpressionException(String message) {
        super(message);
    }
}
