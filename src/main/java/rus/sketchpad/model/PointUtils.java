package rus.sketchpad.model;

import E.CurveGlue;
import E.FreeGlue;
import geometry.GeometryComponent;
import geometry.IntersectionGlue;
import rus.sketchpad.global.ISheet;

/**
 * Makes the points the steps put on the sheet: free, on a curve, or at the intersection of two
 * curves nearest the click.
 */
public class PointUtils {

    /** A new free point, not yet in a frame. */
    public static IPointObject createPoint(ISheet sheet) {
        // The factory registered as point must be a GeometryComponent, or this cast throws.
        GeometryComponent points = (GeometryComponent) sheet.getWorkbook().getApplication().getGlobalFactory()
                .getFactory("point");
        // Starts at the origin; setPosition or a place method moves it.
        return points.createPoint(sheet, Vector2D.ZERO);
    }

    public static void setPosition(IPointObject point, Vector2D position) {
        // Replaces any earlier glue, so a point on a curve or intersection becomes free.
        point.setGlue(new FreeGlue(position));
    }

    /** Binds the point to the curve where it comes nearest the position. */
    public static void placeOnCurve(IPointObject point, IParametricCurveObject curve, Vector2D position) {
        point.setGlue(new CurveGlue(curve, curve.toParametric(position)));
    }

    /** Binds the point to the intersection of the curves nearest the position. */
    public static void placeAtIntersection(IPointObject point, IParametricCurveObject curve1,
            IParametricCurveObject curve2, Vector2D position) {
        // nearest gives -1 when the curves do not cross, and that index is passed on as it is.
        point.setGlue(new IntersectionGlue(curve1, curve2,
                nearest(IntersectionGlue.intersections(curve1, curve2), position)));
    }

    /**
     * Whether a click on both curves leaves open what is meant: they do not cross within the
     * selection spot of the click, so it is not their intersection.
     */
    public static boolean isAmbiguous(IParametricCurveObject curve1, IParametricCurveObject curve2,
            Vector2D position) {
        Vector2D[] points = IntersectionGlue.intersections(curve1, curve2);
        int index = nearest(points, position);
        if (index < 0) {
            return true;
        }
        IFrame frame = curve1.getOwner();
        // The selection spot is turned by the frame's space into a model length, so it compares
        // with model distances.
        double spot = frame.getSpace().toLength(
                frame.getSheet().getWorkbook().getApplication().getConstructionDefaults().getSelectionSpot());
        return points[index].distance(position) > spot;
    }

    /** The index of the existing intersection among points nearest the position, or -1. */
    private static int nearest(Vector2D[] points, Vector2D position) {
        int best = -1;
        for (int i = 0; i < points.length; i++) {
            // Null entries are skipped; on equal distances the earlier index wins.
            if (points[i] != null && (best < 0 || points[i].distance(position) < points[best].distance(position))) {
                best = i;
            }
        }
        return best;
    }
}
