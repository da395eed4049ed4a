package app.tools;

import java.util.List;

/**
 * Makes the JavaScript text of a script from the canvas objects chosen for it.
 */
public interface ScriptTemplate {
    /** The name shown to the user. */
    String getName();

    /** Only for a list it accepts. */
    String buildScript(List params);

    /** Whether the template can work on these objects, in this order. */
    boolean accepts(List params);
}
