package rus.sketchpad.helpers;

import java.util.HashMap;
import java.util.Map;

import rus.sketchpad.global.SketchpadResources;

/**
 * Base of type-safe enumerations named by a resource key; storage finds a constant again by its
 * class and name.
 */
public abstract class EnumType {

    private static final Map VALUES = new HashMap();

    private final String name;

    protected EnumType(String name) {
        this.name = name;
        // Keyed by the runtime class, so a constant with its own body is found only through that
        // subclass; a second constant of equal class and name replaces the first.
        VALUES.put(getClass().getName() + ':' + name, this);
    }

    public String getName() {
        return name;
    }

    /** The message of the name, as lists show the constant. */
    public String toString() {
        return SketchpadResources.getString(name);
    }

    /**
     * @return the constant of that class and name, or null
     */
    public static EnumType valueOf(Class type, String name) {
        // Null for an unknown name, or before the class has created its constants.
        return (EnumType) VALUES.get(type.getName() + ':' + name);
    }
}
