package polygons;

import java.util.List;

import geometry.GeomGlue;
import polygon.PolygonObject;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a regular polygon with n sides on the side from point a to point b: the polygon
 * lies counter-clockwise from that side, so its vertices are a, b and then on the left of a-b.
 */
public class RegularPolygonGlue extends GeomGlue {
    /**
     * validate needs at least 2: the array must hold a and b.
     */
    private final int sides;

    public RegularPolygonGlue(IPointObject a, IPointObject b, int sides) {
        super("regular-polygon-glue");
        this.sides = sides;
        addParent(a);
        addParent(b);
    }

    public RegularPolygonGlue(DataReader reader) throws DataException {
        super(reader, "regular-polygon-glue");
        // The points are stored in parent order, a first, so the side keeps its direction.
        List points = (List) reader.getNode("points").getObject();
        addParent((ICanvasObject) points.get(0));
        addParent((ICanvasObject) points.get(1));
        // A missing node reads as 3, a triangle.
        sides = reader.getNode("sides").getInt(3);
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("points").put(getParents());
        writer.createNode("sides").putInt(sides);
    }

    public int getSides() {
        return sides;
    }

    private Vector2D point(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }

    /** Coincident points leave the polygon undefined. */
    public boolean isParentsValid() {
        // With a equal to b the side is zero and every vertex would coincide.
        return super.isParentsValid() && !point(0).equals(point(1));
    }

    /** Each side is the previous one turned by the exterior angle 2*pi/n. */
    public void validate() {
        Vector2D[] vertices = new Vector2D[sides];
        vertices[0] = point(0);
        vertices[1] = point(1);
        Vector2D side = vertices[1].diff(vertices[0]);
        // For n = 4, a = (0,0), b = (1,0): the angle is pi/2, cos 0, sin 1; the side turns to
        // (0,1), then (-1,0), giving (1,1) and (0,1).
        double angle = 2 * Math.PI / sides;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        for (int i = 2; i < sides; i++) {
            // Turning by a positive angle turns left, which keeps the polygon on the left of a-b.
            side = new Vector2D(side.x * cos - side.y * sin, side.x * sin + side.y * cos);
            vertices[i] = vertices[i - 1].add(side);
        }
        ((PolygonObject) getControlledObject()).setPoints(vertices);
    }
}
