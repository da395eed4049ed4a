package ast;

/**
 * A binary formula operator (the calculator's + - * / % ^ keys) with its formula and JavaScript text.
 */
public enum Operator {
    /**
     * The first text is the formula form, the second the JavaScript one.
     */
    PLUS("+", "+"), MINUS("-", "-"), MUL("*", "*"), DIV("/", "/"), MOD("%", "%"),
    /** No JavaScript infix form; the printer writes Math.pow. */
    POW("^", null);

    private final String op;
    private final String javaScript;

    Operator(String op, String javaScript) {
        this.op = op;
        this.javaScript = javaScript;
    }

    public String getOp() {
        return op;
    }

    /**
     * Null for POW, so callers must deal with it before writing infix JavaScript.
     */
    public String getJavaScript() {
        return javaScript;
    }
}
