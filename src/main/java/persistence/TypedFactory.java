package persistence;

import storage.DataException;
import storage.DataReader;

/**
 * Loads the persistent objects of the type ids it is registered for.
 */
public interface TypedFactory {
    /**
     * Rebuilds an object from what its save wrote.
     */
    Object load(DataReader reader) throws DataException;
}
