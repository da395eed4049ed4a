package geometry;

import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;

/**
 * The glue of a line through a point parallel or perpendicular to a line (parents: the point and
 * the line), or of the bisector ray of the angle at the middle one of three points. The two
 * defining points are computed from the parents.
 */
public class ConstructedLineGlue extends PointsGlue {
    public static final String PARALLEL = "parallel-glue";
    public static final String PERPENDICULAR = "perpendicular-glue";
    public static final String BISECTOR = "bisector-glue";

    public ConstructedLineGlue(String typeId, ICanvasObject[] parents) {
        super(typeId, parents);
    }

    public ConstructedLineGlue(DataReader reader, String typeId) throws DataException {
        super(reader, typeId);
    }

    private Vector2D vector(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }

    /**
     * Parallel and perpendicular: point 0 is the given point. Point 1 is one tangent away from it,
     * or one tangent turned 90 degrees: tangent (1,0) gives (0,1).
     */
    public Vector2D point(int index) {
        if (getTypeID().equals(BISECTOR)) {
            Vector2D vertex = vector(1);
            if (index == 0) {
                return vertex;
            }
            // Bisector: the sum of the unit vectors along the sides points along the bisector.
            // With vertex (0,0) and sides through (2,0) and (0,3), point 1 is (1,1).
            Vector2D a = vector(0).diff(vertex).norm();
            // For sides through (-1,0) and (1,0) the sum is zero, and the perpendicular of a is
            // used.
            Vector2D sum = a.add(vector(2).diff(vertex).norm());
            // A straight angle: the bisector is perpendicular to its sides.
            return vertex.add(GeometryUtils.isZero(sum.abs2()) ? new Vector2D(-a.y, a.x) : sum);
        }
        Vector2D through = vector(0);
        if (index == 0) {
            return through;
        }
        Vector2D d = ((ILineObject) getParents().get(1)).tangent();
        return through.add(getTypeID().equals(PARALLEL) ? d : new Vector2D(-d.y, d.x));
    }

    /** The sides of the angle, or the line, must have a direction. */
    public boolean isParentsValid() {
        for (int i = 0; i < getParents().size(); i++) {
            if (!((ICanvasObject) getParents().get(i)).isValid()) {
                return false;
            }
        }
        if (getTypeID().equals(BISECTOR)) {
            // The vertex is parent 1, and a side point on the vertex gives no side direction.
            return !vector(0).equals(vector(1)) && !vector(2).equals(vector(1));
        }
        return !point(0).equals(point(1));
    }

    public Class getParentType(int index) {
        // Only parent 1 of a parallel or perpendicular line is a line.
        return index == 1 && !getTypeID().equals(BISECTOR) ? ILineObject.class : IPointObject.class;
    }
}
