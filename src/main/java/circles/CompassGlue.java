package circles;

import java.util.Iterator;
import java.util.List;

import geometry.CurveBase;
import geometry.GeomGlue;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a compass circle: the centre, then the two points or the segment whose length is
 * the radius. The circle follows all of them; a zero radius leaves it undefined.
 */
public class CompassGlue extends GeomGlue {

    public CompassGlue(IPointObject center, ICanvasObject[] radius) {
        super("compass-glue");
        addParent(center);
        // The radius parents follow the centre in the given order: one segment or two points.
        for (int i = 0; i < radius.length; i++) addParent(radius[i]);
    }

    public CompassGlue(DataReader reader) throws DataException {
        super(reader, "compass-glue");
        for (Iterator i = ((List) reader.getNode("parents").getObject()).iterator(); i.hasNext();)
            addParent((ICanvasObject) i.next());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("parents").put(getParents());
    }

    public double getRadius() {
        // Two parents mean centre and segment; otherwise centre and two points.
        if (getParents().size() == 2) {
            ILineObject segment = (ILineObject) getParents().get(1);
            // The segment's length is the distance between its points at parameters 0 and 1.
            return segment.toCoordinate(0).distance(segment.toCoordinate(1));
        }
        return point(1).distance(point(2));
    }

    private Vector2D point(int index) {
        return ((IPointObject) getParents().get(index)).getVector();
    }

    public boolean isParentsValid() {
        // The parents are checked first, so the radius is computed only from valid ones.
        return super.isParentsValid() && getRadius() > 0;
    }

    /** The circle's defining points: the centre and the point a radius to its right. */
    public void validate() {
        Vector2D center = point(0);
        ((CurveBase) getControlledObject()).setPoints(new Vector2D[] {center, center.add(new Vector2D(getRadius(), 0))});
    }

    public Class getParentType(int index) {
        // Index 1 is a segment only when there are two parents; every other index is a point.
        return index == 1 && getParents().size() == 2 ? ILineObject.class : IPointObject.class;
    }
}
