/*
 * Abstract base for commands that build one transformation with createTransform and place
 * transformed copies of the chosen geometric objects on the active sheet. The transform is created
 * lazily and pushed as a command argument; then each chosen object that is not a parent of the
 * transform is copied once and glued to its source through the transform. On finishing, a status
 * of FALSE as the last argument resets the tool; any other value makes sure the copies exist and,
 * if the label template asks for it, shows the labels of the transform's parents. reset clears the
 * transform and the copies, so the next run starts fresh.
 */
package transform;

import events.ControlEvent;

import factories.GeomObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.KeyStroke;

import labels.LabelUtils;

import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.State;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;

import settings.ConstructionDefaults;

import galnovio.BreakTriggerWrapper;
import states.ObjectChooser;
import states.ObjectParameter;

import transformations.ConstructedTransformation;

import brimemex.TransformedObjectGlue;

import undo.UndoTransaction;

public abstract class BaseTransformTool extends FsmCommand {
	/**
	 * Copies created in the current run; while it is non-empty, copying counts as done and a
	 * second pass is skipped.
	 */
	protected final ArrayList selectedObjects = new ArrayList();

	protected final ObjectChooser sourceChooser = new ObjectChooser(
			"choose-sources", "", "", IGeomObject.class);
    protected final State chooseSourcesState
         = new BreakTriggerWrapper(sourceChooser,
                            KeyStroke.getKeyStroke("ENTER"), true);

    protected final ObjectParameter editObjectParam = new ObjectParameter(
            "edit-object", null, null);

    
    private transient ConstructedTransformation transform;
    
    protected BaseTransformTool(String name) {
        this(name, "undo.transform");
    }
    
    protected BaseTransformTool(String name, String undoName) {
        super(name, undoName, true);
        setCommandModeMixed(true);
    }

    @Override
    protected void onArgument(Object arg) {
        // The edit parameter needs the transform object itself, so the transform is built, along
        // with the copies if it is already valid, before being handed to the parameter.
        if(arg==editObjectParam) {
            createTransformedCopies();
            editObjectParam.setObject(transform);
        }
        
        if(isFinished()) {
            int argumentsDepth = getArgumentsDepth();
            // Depth minus one at index 0 reads the first value of the most recent argument level.
            Object status = getArgument(argumentsDepth-1, 0);
            // last parameter is execution status
            if(!Boolean.FALSE.equals(status)) {
              createTransformedCopies();
              applyLabelTransforms();
            } else {
                reset();
            }
        }
    }
    
    protected void createTransformedCopies() {
        ISheet activeSheet = getActiveSheet();
        if(this.transform==null) {
            this.transform = createTransform();
            pushArgument(transform);
        }
        if(this.transform.isValid()) {
        
            if(selectedObjects.isEmpty()) { 
                // create transformed objects only once.
                // no changes allowed after creation.
                getTargetFrame().positionComponent(getViewCanvas(), transform);
                List list = new ArrayList();
                collectArguments(list);
                // Drops arguments that are not geometric objects and the transform's own parents,
                // so only the objects to be transformed remain.
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    Object next = iter.next();
                    if(! (next instanceof IGeomObject) ) {
                        iter.remove();
                    }
                    if( transform.getParents().contains(next) ) {
                        iter.remove();
                    }
                }
                ConstructionDefaults constructionDefaults = getApplication().getConstructionDefaults();
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    IGeomObject selected = (IGeomObject) iter.next();
                    IGeomObject copy = ((GeomObjectFactory)selected.getFactory()).createCopy(selected, activeSheet, constructionDefaults);
                    // The glue ties the copy to its original and to the transform; the copy keeps
                    // the original's z-order so the stacking stays the same.
                    copy.setGlue(new TransformedObjectGlue(selected, transform));
                    copy.setZOrder(selected.getZOrder());
                    addObject(copy);
                    TransformationTool.copyLabel(activeSheet, transform, selected, copy, getTransaction());
                    pushArgument(copy);
                    selectedObjects.add(copy);
                }
            }
        }
    }
    
    protected void applyLabelTransforms() {
        ISheet activeSheet = getActiveSheet();
        ConstructionDefaults constructionDefaults = getApplication().getConstructionDefaults();
        // Does nothing unless the label template enables automatic label transforms.
        if (!constructionDefaults.getLabelTemplate().isAutoLabelTransform()) return;
        UndoTransaction transaction = getTransaction();
        List parents = transform.getParents();
        for (Iterator iter = parents.iterator(); iter.hasNext();) {
            ICanvasObject object =  (ICanvasObject) iter.next();
            if (object instanceof ILabelable){
                // Labels are shown with no explicit position.
                LabelUtils.showLabel((ILabelable)object, null, Visibility.VISIBLE, activeSheet, transaction);
            }
        }
    }
	
    protected abstract ConstructedTransformation createTransform();

	@Override
	protected boolean canBegin(ControlEvent event) {
        ISheet activeSheet = getActiveSheet();
        List list = activeSheet.getSelection().list();
        if(list.isEmpty()) {
            return false;
        }
        // Interactive mode stays off while the selection is tested, and it is left off when any
        // object is rejected.
        setInteractiveMode(false);
        try {
        	for (Iterator iter = list.iterator(); iter.hasNext();) {
				ICanvasObject object = (ICanvasObject) iter.next();
				if(!acceptArgument(object)) {
					return false;
				}
			}
        	// begin only if current selection is suitable
        	setInteractiveMode(true);
	        // Posts the break event that the wrapper around sourceChooser listens for, so the
	        // machine moves on without further source picking.
	        postEvent(BreakTriggerWrapper.breakEvent);
	        return true;
        } catch(Throwable e) {
        	// Any failure during the check resets the tool before it is rethrown as an unchecked
        	// exception.
        	this.reset();
        	throw new RuntimeException(e);
        }
	}
	
	
	@Override
	protected void reset() {
		super.reset();
		// Clearing transform makes the next createTransformedCopies build and push a new one.
		transform= null; 
		selectedObjects.clear();
	}
	
    @Override
    protected String getStatusMessage() {
    	// The count is taken before the list is cleared, so the message reports the copies of the
    	// run that just ended.
    	int size = selectedObjects.size();
		selectedObjects.clear();
    	return SketchpadResources.formatMessage(messageKey, size);
    }    
}
