package labels;

import java.util.Iterator;

import geometry.GeomObjectBase;
import label.Label;
import label.LabelComponent;
import label.ObjectLabelGlue;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.view.styles.TextStyle;
import undo.CanvasObjectEdit;
import undo.PropertyChangeAction;
import undo.UndoManager2;

/**
 * Finds and shows the label object of a labelable object: the label whose glue has it as parent.
 */
public class LabelUtils {

    private LabelUtils() {
    }

    /** @return the label object of the frame of labelable whose glue names labelable, or null */
    public static ILabelObject findLabel(ILabelable labelable) {
        if (labelable.getOwner() == null) return null;
        for (Iterator i = labelable.getOwner().getObjects().iterator(); i.hasNext();) {
            ICanvasObject object = (ICanvasObject) i.next();
            if (object instanceof ILabelObject && object.getParents().contains(labelable))
                return (ILabelObject) object;
        }
        return null;
    }

    /**
     * Gives the label object the visibility within the transaction and, when position is not null,
     * sticks it there. A labelable without one gets a new label in its frame, in the transaction,
     * stuck at position or else the label template's distance from the object.
     */
    public static ILabelObject showLabel(ILabelable labelable, Vector2D position, Visibility visibility,
            ISheet sheet, UndoManager2 transaction) {
        ILabelObject label = findLabel(labelable);
        if (label == null) {
            IApplicationGlobal application = sheet.getWorkbook().getApplication();
            LabelComponent component = (LabelComponent) application.getGlobalFactory().getFactory("component-label");
            IFrame frame = labelable.getOwner();
            label = new Label(component, component.generateUid(sheet), TextStyle.getDefaultInstance(), null);
            label.setGlue(new ObjectLabelGlue(labelable));
            label.setVisibility(visibility);
            double distance = frame.getSpace().toLength(application.getConstructionDefaults().getLabelTemplate().getDistance());
            labelable.stickLabel(label, position != null ? position : ((GeomObjectBase) labelable).getLabelPosition(),
                    position != null ? 0 : distance);
            try {
                frame.addObject(label);
            } catch (ObjectException e) {
                throw new IllegalStateException(e);
            }
            transaction.add(new CanvasObjectEdit(frame, label));
            return label;
        }
        transaction.add(new PropertyChangeAction(label, "visibility", visibility));
        if (position != null) labelable.stickLabel(label, position, 0);
        return label;
    }
}
