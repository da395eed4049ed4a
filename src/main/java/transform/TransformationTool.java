/*
 * Command that copies chosen geometric objects through an existing transformation object. Its
 * state machine stays in source choosing for each chosen object, moves to the transformation
 * chooser on the break event, and finishes once a transformation is chosen. On finishing, every
 * collected argument other than the transformation that is a geometric object gets a copy glued to
 * it through the transformation, with its label copied and moved by the same affine map. The
 * number of copies feeds the status message, and copyLabel is static so BaseTransformTool uses it
 * too.
 */
package transform;

import events.ControlEvent;

import factories.GeomObjectFactory;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.KeyStroke;

import labels.LabelUtils;

import rus.sketchpad.control.impl.fsm.FsmCommand;
import rus.sketchpad.control.impl.fsm.FsmEvents;
import rus.sketchpad.control.impl.fsm.State;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IGeomObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;

import settings.ConstructionDefaults;

import galnovio.BreakTriggerWrapper;
import states.ObjectChooser;


import brimemex.TransformedObjectGlue;

import undo.UndoTransaction;

public class TransformationTool extends FsmCommand {
	
	protected final ObjectChooser sourceChooser = new ObjectChooser(
			"choose-source", "controllers.transformation.select-object",
			"cursors.transformation.sources", IGeomObject.class);

	protected final ObjectChooser transformChooser = new ObjectChooser(
			"choose-transform", "controllers.transformation.select-transformation",
			"cursors.transformation.transformation", TransformationObject.class);
	
	protected final State chooseSourcesState
      = new BreakTriggerWrapper(sourceChooser,
                          KeyStroke.getKeyStroke("ENTER"), true);
	
	/**
	 * Number of copies made at the last finish; it is reset to zero at the start of each finish.
	 */
	private transient int count = 0;
	
	public TransformationTool() {
		super("transformation", "undo.transform", true);
        setCommandModeMixed(true);
		addTransition(chooseSourcesState, transformChooser);
		addEventTransition(chooseSourcesState, FsmEvents.CHOSEN, chooseSourcesState);
		addEventTransition(chooseSourcesState, BreakTriggerWrapper.breakEvent, transformChooser);
		addFinalTransition(transformChooser, FsmEvents.CHOSEN);
	}
	
    @Override
    protected void onArgument(Object arg) {
        if(isFinished()) {
        	// The transformation is the first value of the last argument level, since choosing it
        	// is the final step.
        	TransformationObject transformation = (TransformationObject) getArgument(getArgumentsDepth()-1, 0);
            List list = new ArrayList();
            collectArguments(list);
            // The transformation itself must not be copied; the remaining arguments that are not
            // canvas objects are dropped next.
            list.remove(transformation);
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                Object next = iter.next();
                if(! (next instanceof ICanvasObject) ) {
                    iter.remove();
                }
            }
            ISheet activeSheet = getActiveSheet();
            ConstructionDefaults constructionDefaults = getApplication().getConstructionDefaults();
            count = 0;
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                Object selected = iter.next();
                // Canvas objects that are not geometric are skipped and are not counted.
                if( selected instanceof IGeomObject ) {
                	count++;
                	IGeomObject geomObject = (IGeomObject) selected;
                	IGeomObject copy = ((GeomObjectFactory) geomObject.getFactory()).createCopy(geomObject, activeSheet, constructionDefaults);
                    copy.setGlue(new TransformedObjectGlue(geomObject, transformation));
                    copy.setZOrder(geomObject.getZOrder());
                    addObject(copy);
                    copyLabel(activeSheet, transformation, geomObject, copy, getTransaction());
                    pushArgument(copy);
                }
            }
        }
    }

    /**
     * Gives the copy the next free label built from the original's label text and shows it at the
     * original label's origin mapped by the transformation; does nothing if the original is not
     * labelable or has no label. For a translation by (3, 4), a label origin at (1, 2) moves to
     * (4, 6).
     */
    public static void copyLabel(ISheet activeSheet, TransformationObject transformation, 
    		IGeomObject original, IGeomObject copy, UndoTransaction transaction) {
    	AffineTransform transform = transformation.getTransform();
   		if(original instanceof ILabelable) {
   			ILabelObject label = LabelUtils.findLabel((ILabelable)original);
   			if(label!=null) {
                String text = label.getLabelText(); 
                
                text = CanvasObjectUtils.nextFreeLabel(text, activeSheet);
   				((ILabelable)copy).setLabel(text);
   				Vector2D orig = label.getOrigin();
   				double[] pos = { orig.x, orig.y };
   				// Transforms one point in place within the two-element array.
   				transform.transform(pos, 0, pos, 0, 1);
   				Vector2D newOrig = new Vector2D(pos[0], pos[1]);
   				LabelUtils.showLabel((ILabelable)copy, newOrig, Visibility.VISIBLE, activeSheet, transaction);
   			}
   		}
    }
    
    @Override
    protected String getStatusMessage() {
    	return SketchpadResources.formatMessage(messageKey, count);
    }    
    
	@Override
	protected boolean canBegin(ControlEvent event) {
        ISheet activeSheet = getActiveSheet();
        List list = activeSheet.getSelection().list();
        // An empty selection never starts the tool; otherwise every selected object must be
        // acceptable as an argument.
        if(list.isEmpty()) {
            return false;
        }
        try {
	        setInteractiveMode(false);
	        for (Iterator iter = list.iterator(); iter.hasNext();) {
	            ICanvasObject object = (ICanvasObject) iter.next();
	            if(!acceptArgument(object)) {
	                return false;
	            }
	        }
        	// begin only if current selection is suitable
        	setInteractiveMode(true);
	        // The break event moves the machine from source choosing to the transformation
	        // chooser, so the selection serves as the sources.
	        postEvent(BreakTriggerWrapper.breakEvent);
	        return true;
        } catch(Throwable e) {
        	// Resets before rethrowing any failure as an unchecked exception, so no half-started
        	// state remains.
        	this.reset();
        	throw new RuntimeException(e);
        }
	}
	
}
