package rus.sketchpad.model.impl.geom.lines;

import geometry.CurveBase;
import geometry.PointsGlue;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.ILineObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.ViewContext;
import storage.DataException;
import storage.DataReader;

/**
 * A segment, ray or line through two points a and b: the parameter is 0 at a and 1 at b. A
 * segment takes [0, 1], a ray [0, +inf), a line all values; the type id is the variant's name.
 */
public class LineObject extends CurveBase implements ILineObject {
    private final LineVariant variant;

    public LineObject(LinesComponent factory, String uid, LineVariant variant, IPointObject a, IPointObject b) {
        // The type id is the variant's name in lower case, which LinesComponent.load matches when
        // loading.
        super(factory, variant.name().toLowerCase(), name(variant), uid, new PointsGlue(new IPointObject[] {a, b}));
        this.variant = variant;
    }

    /** Without glue: another glue, such as a transformation's, sets its points. */
    public LineObject(LinesComponent factory, String uid, LineVariant variant) {
        super(factory, variant.name().toLowerCase(), name(variant), uid, null);
        this.variant = variant;
    }

    public LineObject(LinesComponent factory, LineVariant variant, DataReader reader) throws DataException {
        super(factory, variant.name().toLowerCase(), name(variant), reader);
        this.variant = variant;
    }

    /** Segment, Ray or Line. */
    private static String name(LineVariant variant) {
        return variant.name().charAt(0) + variant.name().substring(1).toLowerCase();
    }

    public LineVariant getLineVariant() {
        return variant;
    }

    public Vector2D getOrigin() {
        return point(0);
    }

    /** From a to b, not normalized. */
    public Vector2D tangent() {
        // Zero when a and b coincide.
        return point(1).diff(point(0));
    }

    public Vector2D tangent(double parameter) {
        // The same vector at every parameter.
        return tangent();
    }

    public Vector2D toCoordinate(double parameter) {
        // Example: a=(1,1), b=(3,2) and parameter 2 give (5,3).
        return getOrigin().add(tangent().mul(parameter));
    }

    /** The parameter of the nearest point within the range. */
    public double toParametric(Vector2D coord) {
        double t = GeometryUtils.projectionRatio(coord, point(0), point(1));
        // Clamped to the range: a segment maps a projection of 1.4 to 1, and a ray maps -0.3 to 0.
        return Math.max(getRangeLower(), Math.min(getRangeUpper(), t));
    }

    public double getRangeLower() {
        return variant == LineVariant.LINE ? Double.NEGATIVE_INFINITY : 0;
    }

    public double getRangeUpper() {
        return variant == LineVariant.SEGMENT ? 1 : Double.POSITIVE_INFINITY;
    }

    /**
     * The smart extent beyond both points, within the range; null when a and b are less than a
     * pixel apart on screen.
     */
    public ParameterRange getSmartRange(ISheet sheet, ViewContext viewCtx) {
        double length = getOwner().getSpace().toScreenLength(Math.sqrt(tangent().abs2()));
        // This also keeps the division below well away from zero.
        if (length < 1) return null;
        // The extent is in pixels, and dividing by the screen length turns it into parameter
        // units. For example, 20 pixels on a 100-pixel segment gives e = 0.2, that is [-0.2, 1.2].
        // For a ray this is clipped to [0, 1.2].
        double e = getSmartExtent() / length;
        return new ParameterRange(-e, 1 + e).clip(getRangeLower(), getRangeUpper());
    }
}
