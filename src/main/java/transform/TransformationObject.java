package transform;

import java.awt.geom.AffineTransform;

import rus.sketchpad.model.ICanvasObject;

/**
 * A canvas object that stands for an affine transformation of the plane.
 */
public interface TransformationObject extends ICanvasObject {
    /**
     * ConstructedTransformation returns null when its parents define no transform.
     */
    AffineTransform getTransform();
}
