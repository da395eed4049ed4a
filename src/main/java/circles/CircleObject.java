package circles;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.view.ViewContext;
import storage.DataException;
import storage.DataReader;

/**
 * A circle about a center through a point on it; the parameter runs once round, from 0 to 1,
 * starting on the positive x axis.
 */
public class CircleObject extends ArcObject implements ICircleObject {

    public CircleObject(CirclesComponent factory, String uid, IPointObject center, IPointObject onCircle) {
        // Two points only: point(1) gives the radius, and the start and the extent are fixed.
        super(factory, "circle", "Circle", uid, new IPointObject[] {center, onCircle});
    }

    /** Without glue: another glue, such as a transformation's, sets its points. */
    public CircleObject(CirclesComponent factory, String uid) {
        super(factory, "circle", "Circle", uid);
    }

    public CircleObject(CirclesComponent factory, DataReader reader) throws DataException {
        super(factory, "circle", "Circle", reader);
    }

    public double getAngleStart() {
        return 0;
    }

    public double getAngleExtent() {
        return 2 * Math.PI;
    }

    public boolean doesParameterWrap() {
        return true;
    }

    /**
     * The smart extent to both sides of the point on the circle, at most the whole turn; null when
     * the radius is less than a pixel on screen.
     */
    public ParameterRange getSmartRange(ISheet sheet, ViewContext viewCtx) {
        double r = getOwner().getSpace().toScreenLength(getRadius());
        if (r < 1) return null;
        double t = toParametric(point(1));
        // The smart extent in screen pixels as a share of the circumference 2*pi*r. Example: r =
        // 100 pixels and a smart extent of 200 give 200 / 628 = 0.32; at most 0.5 each side, the
        // whole turn.
        double e = Math.min(0.5, getSmartExtent() / (2 * Math.PI * r));
        // The range may go below 0 or above 1, since the parameter wraps.
        return new ParameterRange(t - e, t + e);
    }
}
