package scripting;

/**
 * The source of a script or formula; filled in stage 5.
 */
public class ScriptExpression {
}
