package persistence;

import storage.DataException;
import storage.DataWriter;

/**
 * An object saved under a type id; the TypedFactory registered for that id loads it back.
 */
public interface Persistent {
    String getTypeID();

    /**
     * Writes what the factory registered for getTypeID reads back.
     */
    void save(DataWriter writer) throws DataException;
}
