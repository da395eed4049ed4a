package rus.sketchpad.model;

/**
 * A frame refuses to add or remove an object.
 */
public class ObjectException extends Exception {
    /**
     * The message says why the frame refused the add or remove.
     */
    public ObjectException(String message) {
        super(message);
    }
}
