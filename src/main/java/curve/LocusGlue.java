package curve;

import E.CurveGlue;
import geometry.GeomGlue;
import locus.Locus;
import rus.sketchpad.helpers.CurveType;
import rus.sketchpad.helpers.ParametricFunction;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a locus: the traced point and the driver, a point on a curve. validate samples the
 * traced point while the driver runs along its curve (each move of the driver invalidates the
 * objects in between, so they are recomputed for each sample), then puts the driver back.
 */
public class LocusGlue extends GeomGlue {
    /** Where an infinite parameter range is cut. */
    private static final double RANGE = 100;
    /** Points beyond these coordinates are off any sheet. */
    private static final double FAR = 1e4;
    /** The sampling precision, in parameter and model units. */
    private static final double EPS = 0.01;

    public LocusGlue(IPointObject traced, IPointObject driver) {
        super("locus-glue");
        addParent(traced);
        addParent(driver);
    }

    public LocusGlue(DataReader reader) throws DataException {
        super(reader, "locus-glue");
        addParent((ICanvasObject) reader.getNode("traced").getObject());
        addParent((ICanvasObject) reader.getNode("driver").getObject());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("traced").put(getParents().get(0));
        writer.createNode("driver").put(getParents().get(1));
    }

    /** The locus is there while the driver is on a curve; where the traced point is undefined it has a gap. */
    public boolean isParentsValid() {
        ICanvasObject driver = (ICanvasObject) getParents().get(1);
        // validate casts the driver's glue to CurveGlue, so it must run only when this holds.
        return driver.getGlue() instanceof CurveGlue && driver.isValid();
    }

    public void validate() {
        final IPointObject traced = (IPointObject) getParents().get(0);
        final CurveGlue driver = (CurveGlue) ((ICanvasObject) getParents().get(1)).getGlue();
        IParametricCurveObject path = (IParametricCurveObject) driver.getParents().get(0);
        // Remembered so the driver ends where it was before sampling.
        double parameter = driver.getParameter();
        ParametricFunction f = new ParametricFunction() {
            public Vector2D eval(double t) {
                // Each sample moves the driver. That invalidates the objects between it and the
                // traced point, so the traced point is recomputed at t.
                driver.setParameter(t);
                return traced.isValid() ? traced.getVector() : null;
            }

            public CurveType getType() {
                return null;
            }
        };
        // Keeps the driver's moves from marking this locus stale while its own curve is being
        // built.
        CurveObject.sampling = true;
        try {
            ((CurveObject) getControlledObject()).setCurve(Locus.create(f, Math.max(path.getRangeLower(), -RANGE),
                    Math.min(path.getRangeUpper(), RANGE), -FAR, FAR, -FAR, FAR, EPS, EPS, 64, 1, 10, true));
        } finally {
            // Runs even if sampling throws, so the driver is put back and invalidation is never
            // left switched off.
            driver.setParameter(parameter);
            CurveObject.sampling = false;
        }
    }
}
