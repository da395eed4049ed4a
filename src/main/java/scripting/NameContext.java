package scripting;

import java.util.Collection;

/**
 * The canvas objects a script can name, by their names.
 */
public interface NameContext {
    Collection getNames();

    /**
     * Looks up one of the names getNames lists.
     */
    Object getObject(String name);
}
