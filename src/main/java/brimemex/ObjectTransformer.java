package brimemex;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.IGeomObject;

/**
 * Computes the image of an object of one kind under an affine transform.
 */
public interface ObjectTransformer {
    /** Writes the image of source under transform into target, an object of the same kind. */
    void transform(IGeomObject source, AffineTransform transform, IGeomObject target);

    /** The kind of source objects it takes. */
    Class getOperableType();
}
