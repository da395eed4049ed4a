/*
 * Keeps the vector of a translation as its own state instead of taking it from parents, and saves
 * it as two coordinates, x and y.
 */
package glue;

import geometry.GeomGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a translation by a fixed vector, which may be changed; it has no parents.
 */
public class VectorGlue extends GeomGlue {
    public static final String TYPE_ID = "vector-glue";

    private Vector2D vector;

    public VectorGlue(Vector2D vector) {
        super(TYPE_ID);
        this.vector = vector;
    }

    public VectorGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        // A missing coordinate reads as 0.
        vector = new Vector2D(reader.getNode("x").getDouble(0), reader.getNode("y").getDouble(0));
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("x").putDouble(vector.x);
        writer.createNode("y").putDouble(vector.y);
    }

    public Vector2D getVector() {
        return vector;
    }

    public void setVector(Vector2D vector) {
        this.vector = vector;
        // The controlled object, and the objects that depend on it, are computed again with the
        // new vector.
        refresh();
    }
}
