/*
 * Ties a filled segment to a single curve, which is the glue's only parent. The curve is added by
 * either constructor and saved under the "curve" node, the same node the reader constructor reads
 * back.
 */
package plot;

import curve.CurveObject;
import geometry.GeomGlue;
import rus.sketchpad.model.ICanvasObject;
import storage.DataException;
import storage.DataReader;
import storage.DataWriter;

/**
 * The glue of a filled segment: its one parent is the curve it lies under.
 */
public class LocusGlue extends GeomGlue {
    public static final String TYPE_ID = "segment-glue";

    public LocusGlue(CurveObject curve) {
        super(TYPE_ID);
        addParent(curve);
    }

    public LocusGlue(DataReader reader) throws DataException {
        super(reader, TYPE_ID);
        addParent((ICanvasObject) reader.getNode("curve").getObject());
    }

    public void save(DataWriter writer) throws DataException {
        writer.createNode("curve").put(getLocus());
    }

    /**
     * Parent 0 is the curve that either constructor added.
     */
    public CurveObject getLocus() {
        return (CurveObject) getParents().get(0);
    }

    public Class getParentType(int index) {
        return CurveObject.class;
    }
}
