/*
 * Keeps a controlled geometric object equal to a source object mapped through a transformation
 * object. The glue has two parents: the source at index 0 and the transformation at index 1,
 * registered in that order by both constructors. The two fields mirror those entries and are
 * reread from the parent list whenever a parent is swapped. On attach it links the controlled
 * object's T0 and T2 dictionary entries to the source's T1 entry with transitive-smart links, and
 * detach removes them. validate recomputes the controlled object's geometry from the current
 * source and transform.
 */
package brimemex;

import java.util.Iterator;

import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.ParentException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;

import dictionary.TransformDictionary;
import dictionary.TransformRole;
import factories.GeomObjectFactory;
import glue.AbstractGlue;
import storage.DataReader;
import storage.DataWriter;
import storage.DataException;
import transform.TransformationObject;

/**
 * This glue type controls single transformed object and its
 * transformation.
 */
public class TransformedObjectGlue extends AbstractGlue
{
    /**
     * Parent 0; removeDependencies reads this field, so it must still hold the old source when the
     * old links are removed.
     */
    protected IGeomObject sourceObject;

    protected TransformationObject transformation;

    /**
     * Taken from the source's factory at construction and never replaced, even when the source
     * parent is substituted later.
     */
    protected final ObjectTransformer objectTransformer;

    public TransformedObjectGlue(DataReader source)
            throws DataException
    {
        // Uses the same type tag as the direct constructor; the node names read here match those
        // written by save.
        super(source, "transformed-object-glue");
        sourceObject = (IGeomObject)source.getNode("source")
                .getObject();
        transformation = (TransformationObject)source.getNode("transformation")
                .getObject();
        addParent(sourceObject);
        addParent(transformation);
        objectTransformer = ((GeomObjectFactory)sourceObject.getFactory())
                .getObjectTransformer();
    }

    public TransformedObjectGlue(IGeomObject source, TransformationObject transformation)
    {
        super("transformed-object-glue");
        this.sourceObject = source;
        this.transformation = transformation;
        this.objectTransformer = ((GeomObjectFactory)sourceObject.getFactory())
                .getObjectTransformer();
        addParent(sourceObject);
        addParent(transformation);
    }

    /**
     * super.attach must run first, because addDependencies reaches the controlled object and its
     * sheet through getControlledObject.
     */
    public void attach(IGeomObject obj)
    {
        super.attach(obj);
        addDependencies(transformation);
    }

    @Override
    public void detach()
    {
        // Links are removed before super.detach, while the controlled object is still available
        // for the dictionary lookups.
        removeDependencies(transformation);
        super.detach();
    }

    private void addDependencies(TransformationObject transformation)
    {
        TransformDictionary dict = ((IGeomObject)getControlledObject()).getOwner()
                .getSheet().getTransformDictionary();
        
        // Looks up the sheet's dictionary entries for the controlled object under roles T0 and T2
        // with the given transformation; their trackers are the two ends of the chain built below.
        DependencyRegistry t0Tracker = dict.getTransformed(getControlledObject(), transformation, TransformRole.T0)
                .getDependencyTracker();
        DependencyRegistry t2Tracker = dict.getTransformed(getControlledObject(), transformation, TransformRole.T2)
                .getDependencyTracker();
        
        // look up the transformed entries for the smart-dependency
        // parameters of the source object
        for (Iterator it = sourceObject.getDependencyTracker()
                .getDependencies(DependencyChange.SMART).iterator(); it.hasNext();) {
            DependencyRegistry tracker = (DependencyRegistry)it.next();
            if (tracker.getImpersonatedObject() instanceof ICanvasObject){
                ICanvasObject cobj = (ICanvasObject) tracker.getImpersonatedObject(); 
                // The returned entry is discarded; only the lookup runs, once for each smart
                // dependency whose impersonated object is a canvas object.
                dict.getTransformed(cobj, transformation, TransformRole.T1);
            }
        }        
        
        // link the controlled object's trackers through the transformed
        // source with transitive-smart dependencies
        final DependencyRegistry origTracker = dict.getTransformed(sourceObject, transformation, TransformRole.T1).getDependencyTracker(); 
        // Builds the chain T0 of the controlled object, then T1 of the source, then T2 of the
        // controlled object, with each link of kind TSMART.
        t0Tracker.addDependency(DependencyChange.TSMART, origTracker);
        origTracker.addDependency(DependencyChange.TSMART, t2Tracker);
    }

    /**
     * Takes the transformation as a parameter so callers can pass the previous one after the field
     * has been replaced; the source still comes from the field.
     */
    private void removeDependencies(TransformationObject transformation)
    {
        TransformDictionary dict = ((IGeomObject)getControlledObject()).getOwner()
                .getSheet().getTransformDictionary();

        DependencyRegistry t0Tracker = dict.getTransformed(getControlledObject(), transformation, TransformRole.T0)
                .getDependencyTracker();
        DependencyRegistry t2Tracker = dict.getTransformed(getControlledObject(), transformation, TransformRole.T2)
                .getDependencyTracker();
        DependencyRegistry origTracker = dict.getTransformed(sourceObject, transformation, TransformRole.T1).getDependencyTracker(); 
        t0Tracker.removeDependency(DependencyChange.TSMART, origTracker);
        origTracker.removeDependency(DependencyChange.TSMART, t2Tracker);
    }

    /**
     * True when obj is either parent itself, or when either parent reports through doesDependOn
     * that it depends on obj.
     */
    public boolean isDepends(ICanvasObject obj)
    {
        return obj == sourceObject || transformation == obj
                || sourceObject.doesDependOn(obj)
                || transformation.doesDependOn(obj);
    }

    public boolean isParentsValid()
    {
        return sourceObject.isValid() && transformation.isValid();
    }

    /**
     * Overwrites the controlled object's geometry with the source transformed by the current
     * transform, using the transformer chosen at construction.
     */
    public void validate()
    {
        objectTransformer.transform(sourceObject, transformation.getTransform(),
                (IGeomObject)getControlledObject());
    }

    /**
     * Only movement given to the source parent (index 0) is carried over, mapped back through the
     * inverse transform; for a transform that scales by 2, a delta of (4, 6) becomes (2, 3). The
     * transformation parent receives zero movement.
     */
    public Vector2D transferMovement(int parentIndex,
            Vector2D totalMoveDelta)
    {
        if (parentIndex != 0)
            return Vector2D.ZERO;
        // deltaTransform works on a flat coordinate array, so the delta is packed as x, y and
        // transformed in place.
        double[] delta = new double[] {totalMoveDelta.x, totalMoveDelta.y};
        try {
            // apply inverse transform to our delta
            transformation.getTransform().createInverse().deltaTransform(delta,
                    0, delta, 0, 1);
        }
        // if the matrix can't be inverted, no movement is transferred
        catch (Exception e) {
            return Vector2D.ZERO;
        }
        return new Vector2D(delta[0], delta[1]);
    }

    /**
     * Index 0 reports the transformer's operable type and index 1 the transformation class;
     * indices above 1 are rejected.
     */
    public Class getParentType(int index) {
        if (index > 1) throw new IllegalArgumentException(
                "Only indices 0,1 are valid, but got " + index);
        if (index == 0) return objectTransformer.getOperableType();
        return TransformationObject.class;
    }

    @Override
    public boolean substitute(ICanvasObject oldParent, ICanvasObject newParent) throws ParentException {
        // Saved before replaceParent can change the parent list, so the old links can be removed
        // with the old transformation.
        TransformationObject oldTrans = transformation; 
        if (!replaceParent(oldParent, newParent))
            return false;
        
        // Removal has to use the old source and transformation, so it runs before the fields
        // change; removing with the new ones would leave the old links in place.
        removeDependencies(oldTrans);
        // The fields are refreshed from the parent list only after the old links are gone; the new
        // links are then built from them.
        sourceObject = (IGeomObject) getParents().get(0);
        transformation = (TransformationObject)getParents().get(1);
        
        addDependencies(transformation);
        ((IGeomObject)getControlledObject()).parentReplaced(oldParent, newParent);
        return true;
    }

    @Override
    public void setParent(int index, ICanvasObject newParent) throws ParentException
    {
        ICanvasObject oldParent = (ICanvasObject)getParents().get(index);
        TransformationObject oldTrans = transformation; 
        super.replaceParentAt(index, newParent);
        // Runs after the parent list has changed but before the fields are reread, so both removal
        // lookups still use the old source and transformation.
        removeDependencies(oldTrans);
        sourceObject = (IGeomObject) getParents().get(0);
        transformation = (TransformationObject)getParents().get(1);
        
        addDependencies(transformation);
        ((IGeomObject)getControlledObject()).parentReplaced(oldParent, newParent);
    }

    public TransformationObject getTransformation()
    {
        return transformation;
    }
    
    /**
     * Node names must match those read by the DataReader constructor.
     */
    public void save(DataWriter dataSaver) throws DataException
    {
        super.save(dataSaver);
        dataSaver.createNode("source").put(sourceObject);
        dataSaver.createNode("transformation").put(transformation); 
    }

    /**
     * Casts to IGeomObject, so a non-geometric object fails with ClassCastException.
     */
    @Override
    public void attach(ICanvasObject obj)
    {
        attach((IGeomObject)obj);
    }
}
