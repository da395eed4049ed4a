package values;

/**
 * One value of a presentation model: the value at its path, read and written.
 */
public interface ValueModel {
    Object getValue();

    void setValue(Object value);
}
