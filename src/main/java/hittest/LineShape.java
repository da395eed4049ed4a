/*
 * Hit-tests a line object in model coordinates. intersects finds the part of the line inside the
 * rectangle and rejects it if that part misses the line's own parameter bounds. For smart lines
 * that are not segments, it also requires overlap with the smart range. proximityAt doubles the
 * distance from the point to its projection on the line, in class 2, and treats smart-line
 * projections outside the smart range as far.
 */
package hittest;

import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.impl.geom.lines.LineObjectFactory;
import rus.sketchpad.model.impl.geom.lines.LineVariant;
import rus.sketchpad.view.SketchCanvas;

public class LineShape extends BaseTool {

    /**
     * Maximum distance in proximity class 2, matching getProximityClass.
     */
    public static final ProximityKey FAR = new ProximityKey(Double.MAX_VALUE, 2);

    public LineShape(LineObjectFactory objectFactory, ICanvasObject target) {
        super(objectFactory, target);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas, Rectangle2D rectangle) {
        ILineObject line = (ILineObject) object;
        // Parameter interval of the line inside the rectangle, or null when the line misses it.
        ParameterRange screenLine = GeometryUtils.lineRangeInFrame(rectangle,
                line.getOrigin(),
                line.tangent()
        );
        if (screenLine == null) {
            return false;
        }

        // The clip result is used only as an overlap test with the line's lower and upper bounds;
        // the smart check below uses screenLine itself.
        if (screenLine.clip(line.getRangeLower(), line.getRangeUpper()) == null) {
            return false;
        }

        // Segments skip the smart check; the bounds test above decides for them.
        if (line.isSmart() && (line.getLineVariant() != LineVariant.SEGMENT)) {
            ParameterRange smartRange = line.getSmartRange(sheet, canvas);
            return smartRange != null && screenLine.intersect(smartRange) != null;
        }

        return true;
    }

    @Override
    public ProximityKey proximityAt(ISheet sheet, SketchCanvas canvas, Vector2D point) {
        ILineObject line = (ILineObject) object;

        // Parameter of the point's projection; toCoordinate maps it back to the foot point on the
        // line.
        double parametric = line.toParametric(point);
        Vector2D onLine = line.toCoordinate(parametric);

        double distance = onLine.distance(point);

        if (line.isSmart() && (line.getLineVariant() != LineVariant.SEGMENT)) {
            // Projections outside the displayed range of a smart line are far, however close the
            // point is; a smart line too short to be shown has no range and is always far.
            ParameterRange smartRange = line.getSmartRange(sheet, canvas);
            if (smartRange == null || !smartRange.contains(parametric)) {
                return FAR;
            }
        }

        // Distance is doubled, so a point 3 units away gives a key distance of 6, in class 2.
        return new ProximityKey(
                distance * 2.0,
                2
        );
    }

    public int getProximityClass() {
        return 2;
    }

}
