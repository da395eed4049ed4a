package labels;

import java.util.Iterator;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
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
     * Gives the existing label object the visibility within the transaction and, when position is
     * not null, sticks it there. Returns the label, or null when there is none.
     */
    public static ILabelObject showLabel(ILabelable labelable, Vector2D position, Visibility visibility,
            ISheet sheet, UndoManager2 transaction) {
        ILabelObject label = findLabel(labelable);
        if (label == null) return null;
        transaction.add(new PropertyChangeAction(label, "visibility", visibility));
        if (position != null) labelable.stickLabel(label, position, 0);
        return label;
    }
}
