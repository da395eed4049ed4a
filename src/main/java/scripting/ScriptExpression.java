package scripting;

/**
 * The source of a script: its text and its language.
 */
public class ScriptExpression {
    private final ScriptType type;
    private final String source;

    public ScriptExpression(ScriptType type, String source) {
        this.type = type;
        this.source = source;
    }

    public static ScriptExpression fromExpression(String expression) {
        return new ScriptExpression(ScriptType.EXPRESSION, expression);
    }

    public ScriptType getType() {
        return type;
    }

    public String getSource() {
        return source;
    }
}
