package scripting;

/**
 * The script scope of a sheet or object; filled in stage 2 part 2.
 */
public class ScriptingContext {
}
