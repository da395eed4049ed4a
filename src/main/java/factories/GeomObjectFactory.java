package factories;

import brimemex.ObjectTransformer;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObjectFactory;
import rus.sketchpad.model.IGeomObject;
import settings.ConstructionDefaults;

/**
 * The factory of a geometric kind, as the transformations use it: it makes the object that holds
 * an image, and the transformer that computes the image.
 */
public interface GeomObjectFactory extends ICanvasObjectFactory {
    /** A new object of the source's kind, not yet in a frame; its glue is set by the caller. */
    IGeomObject createCopy(IGeomObject source, ISheet sheet, ConstructionDefaults defaults);

    /**
     * The transformer that computes an image of an object of this kind, as opposed to the object
     * that holds the image.
     */
    ObjectTransformer getObjectTransformer();
}
