package hittest;

import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParamInterval;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.view.SketchCanvas;

/**
 * Hit test for lines in proximity class 2; the key is twice the distance to the nearest point on
 * the line.
 */
public class LineShape extends BaseTool {

    public static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 2);

    public LineShape(LineObjectFactory objectFactory, ICanvasObject target) {
        super(objectFactory, target);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        ILineObject line = (ILineObject) object;
        // Clips the infinite line to the rectangle, giving the parameter interval inside it, or
        // null if it misses.
        ParamInterval screenLine = GeometryUtils.clipLine(rectangle,
                line.getOrigin(),
                line.tangent()
        );
        if (screenLine == null) {
            return false;
        }

        // Then trims to the object's own parameter limits.
        if (screenLine.clip(line.getRangeLower(), line.getRangeUpper()) == null) {
            return false;
        }

        // Smart lines other than segments also need to overlap the range currently displayed.
        if (line.isSmart() && (line.getLineVariant() != LineVariant.SEGMENT)) {
            return screenLine.intersect(line.getSmartRange(sheet, canvas)) != null;
        }

        return true;
    }

    @Override
    public ProximityKey getProximity(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        ILineObject line = (ILineObject) object;

        // Projects the point onto the line; the distance is measured to the foot of that
        // projection.
        double parametric = line.toParametric(point);
        Vector2D onLine = line.toCoordinate(parametric);

        double distance = onLine.distance(point);

        if (line.isSmart() && (line.getLineVariant() != LineVariant.SEGMENT)) {
            // Projections outside the displayed range of a smart line are far, however close the
            // point is.
            if (!line.getSmartRange(sheet, canvas).contains(parametric)) {
                return FAR;
            }
        }

        return new ProximityKey(
                distance * 2.0,
                2
        );
    }

    public int getProximityClass() {
        return 2;
    }

}
