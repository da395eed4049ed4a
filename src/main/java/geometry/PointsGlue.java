/*
 * Holds the points that a figure passes through as its parents, in the given order, and reads each
 * position through point. Subclasses pass their own type id to the protected constructors and
 * reuse the same saving under the "points" node. The figure counts as defined only while no two of
 * its points have equal positions.
 */
package geometry;

import java.util.Iterator;
import java.util.List;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * Ties a line, circle or arc to the points it is drawn through. Moving the figure moves its
 * points; coincident points leave it undefined.
 */
public class PointsGlue extends GeomGlue {

    public PointsGlue(IPointObject[] points) {
        this("points-glue", points);
    }

    protected PointsGlue(String typeId, ICanvasObject[] parents) {
        super(typeId);
        for (int i = 0; i < parents.length; i++) addParent(parents[i]);
    }

    public PointsGlue(DataReader reader) throws DataException {
        this(reader, "points-glue");
    }

    protected PointsGlue(DataReader reader, String typeId) throws DataException {
        super(reader, typeId);
        // The saved list order becomes the parent order, so point(i) reads back the same point as
        // before saving.
        for (Iterator i = ((List) reader.getNode("points").getObject()).iterator(); i.hasNext();)
            addParent((ICanvasObject) i.next());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("points").put(getParents());
    }

    public Vector2D point(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }

    public boolean isParentsValid() {
        if (!super.isParentsValid()) return false;
        int n = getParents().size();
        // Each pair is checked once, so three points give (0,1), (0,2) and (1,2). Every comparison
        // computes both positions again through point.
        for (int i = 0; i < n; i++)
            for (int j = i + 1; j < n; j++)
                if (point(i).equals(point(j))) return false;
        return true;
    }
}
