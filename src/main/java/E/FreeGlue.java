/*
 * Keeps a free point's position as two doubles, taken from a vector when built or read from the
 * "x" and "y" nodes that save writes back. The setters call changed(), so the controlled point and
 * what depends on it are recomputed. move adds the whole vector to the position.
 */
package E;

import rus.sketchpad.model.IMovableGlue;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a free point: the bean properties x and y are its position.
 */
public class FreeGlue extends PointGlue implements IMovableGlue {
    private double x;
    private double y;

    public FreeGlue(Vector2D position) {
        super("free-glue");
        x = position.x;
        y = position.y;
    }

    public FreeGlue(DataReader reader) throws DataException {
        super(reader, "free-glue");
        x = reader.getNode("x").getDouble(0);
        y = reader.getNode("y").getDouble(0);
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("x").putDouble(x);
        writer.createNode("y").putDouble(y);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
        changed();
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
        changed();
    }

    public Vector2D getPosition() {
        return new Vector2D(x, y);
    }

    public Vector2D move(Vector2D vector) {
        x += vector.x;
        y += vector.y;
        // The zero vector: the point follows the whole move, and nothing is left unfollowed.
        return new Vector2D(0, 0);
    }

    public Class getParentType(int index) {
        // Every index throws, since a free point has no parents.
        throw new IndexOutOfBoundsException("A free point has no parents");
    }
}
