package rus.sketchpad.model;

/**
 * An object cannot take the given parent slot.
 */
public class ParentException extends Exception {
    public ParentException(String message) {
        super(message);
    }

    /**
     * The message then is the cause's toString, as Throwable sets it.
     */
    public ParentException(Throwable cause) {
        super(cause);
    }
}
