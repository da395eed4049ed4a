package storage;

/**
 * Thrown when saved data cannot be written or read back.
 */
public class DataException extends Exception {

    /**
     * Only a message is kept. DataReader puts the cause's text into it.
     */
    public DataException(String message) {
        super(message);
    }
}
