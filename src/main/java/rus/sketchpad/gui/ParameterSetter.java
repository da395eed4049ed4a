package rus.sketchpad.gui;

/**
 * A component that takes named parameters from its host.
 */
public interface ParameterSetter {
    /**
     * @return false when the name is unknown, so the caller can try elsewhere
     */
    boolean setParameter(String name, Object value);
}
