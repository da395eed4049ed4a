/*
 * Hit-tests a vector object as the segment from its origin to origin plus vector, in model
 * coordinates. Rectangle tests clip the line through the segment to the rectangle, and proximity
 * projects the point onto the segment.
 */
package hittest;

import java.awt.geom.Rectangle2D;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.helpers.GeometryUtils;
import rus.sketchpad.helpers.ParameterRange;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IVectorObject;
import rus.sketchpad.model.ProximityKey;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.view.SketchCanvas;
import vectors.VectorEnvironment;

public class VectorTool extends BaseTool
{
    public static final ProximityKey NO_HIT = 
        new ProximityKey(Double.MAX_VALUE, 2);

    /**
     * Creates a vector tool.
     * 
     * @param environment tool environment.
     * @param object canvas object
     */
    public VectorTool(VectorEnvironment environment, ICanvasObject object)
    {
        super(environment, object);
    }

    @Override
    public boolean intersects(ISheet sheet, SketchCanvas canvas,
            Rectangle2D bounds)
    {
        IVectorObject vob = (IVectorObject)object;
        // The range is the line's parameter span inside the bounds, and clipping it to 0..1 keeps
        // only the segment; null at either step means there is no overlap.
        ParameterRange ray = GeometryUtils.lineRangeInFrame(bounds,
            vob.getOrigin(), vob.getVector());
            
        if(ray == null)
            return false;

        if(ray.clip(0, 1) == null)
            return false;
        
        return true;
    }

    @Override
    public ProximityKey proximityAt(
            ISheet sheet, SketchCanvas canvas, Vector2D point)
    {
        IVectorObject vob = (IVectorObject)object;
        Vector2D origin = vob.getOrigin();
        Vector2D vector = vob.getVector();
        
        // A near-zero vector is treated as a point, and the distance is measured straight to the
        // origin.
        if(vector.abs2() <= 1e-10)
        {
            return new ProximityKey(
                origin.distance(point), getProximityClass());
        }
        
        // Projection parameter: with origin (0,0), vector (10,0) and point (5,3), coeff is 50/100
        // = 0.5, the foot is (5,0) and the distance 3, which is reported doubled as 6. Points
        // projecting at or beyond either end miss.
        double coeff = point.diff(origin).dotprod(vector) / vector.abs2(); 
        if(1 <= coeff)
            return NO_HIT; 
        if(0 >= coeff)
            return NO_HIT; 
        
        double distance =
            origin.translate(vector.x * coeff, vector.y * coeff).
            distance(point);
            
        return new ProximityKey(
            distance * 2, 2);
    }

    public int getProximityClass()
    {
        return 2;
    }
}
