package labels;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import geometry.GeomObjectBase;
import label.Label;
import label.LabelComponent;
import label.LabelTemplate;
import label.ObjectLabelGlue;
import rus.sketchpad.global.IApplicationGlobal;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.ObjectException;
import rus.sketchpad.model.Vector2D;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.view.styles.TextStyle;
import undo.CanvasObjectEdit;
import undo.PropertyChangeAction;
import undo.UndoTransaction;

/**
 * Finds and shows the label object of a labelable object: the label whose glue has it as parent.
 */
public class LabelUtils {
    /** Letters and their index: x1, A_2. */
    private static final Pattern INDEXED = Pattern.compile("(\\p{L}+)(?:_?(\\d+))?");

    /**
     * Static helpers only.
     */
    private LabelUtils() {
    }

    /** @return the label object of the frame of labelable whose glue names labelable, or null */
    public static ILabelObject findLabel(ILabelable labelable) {
        // A labelable that is not in a frame has no label.
        if (labelable.getOwner() == null) return null;
        // This scans every object of the frame; the first label object that lists labelable as a
        // parent is returned.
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
            ISheet sheet, UndoTransaction transaction) {
        ILabelObject label = findLabel(labelable);
        if (label == null) {
            IApplicationGlobal application = sheet.getWorkbook().getApplication();
            // The factory registered as component-label must be a LabelComponent, or the cast
            // fails.
            LabelComponent component = (LabelComponent) application.getGlobalFactory().getFactory("component-label");
            IFrame frame = labelable.getOwner();
            // The uid is drawn from the sheet, so it does not clash with the sheet's other
            // objects.
            label = new Label(component, component.generateUid(sheet), TextStyle.getDefaultInstance(), null);
            LabelTemplate template = template(sheet);
            if (template.isAutoItalicLetters() || template.isAutoBeautify()) {
                // formatted text is shown in HTML
                template.setup(label);
            }
            label.setGlue(new ObjectLabelGlue(labelable));
            label.setVisibility(visibility);
            // The template distance is converted into a length in the frame's space.
            double distance = frame.getSpace().toLength(template.getDistance());
            // An explicit position is used as it is, with distance 0. Otherwise the label goes at
            // the object's label position, offset by the template distance.
            labelable.stickLabel(label, position != null ? position : ((GeomObjectBase) labelable).getLabelPosition(),
                    position != null ? 0 : distance);
            try {
                // An ObjectException becomes unchecked. The transaction is touched only after the
                // label is in the frame, so a failure records no edit.
                frame.addObject(label);
            } catch (ObjectException e) {
                throw new IllegalStateException(e);
            }
            transaction.add(new CanvasObjectEdit(frame, label));
            return label;
        }
        // For an existing label, the visibility is changed through an undoable action. Without a
        // position the label stays where it is.
        transaction.add(new PropertyChangeAction(label, "visibility", visibility));
        if (position != null) labelable.stickLabel(label, position, 0);
        return label;
    }

    /** Shows the label of a point a tool made, in the tool's transaction, when the label defaults ask for it. */
    public static void showNewPointLabel(ICanvasObject object, ISheet sheet, UndoTransaction transaction) {
        // Only points get a label here, and only when the template's auto-label option is on.
        if (object instanceof IPointObject && template(sheet).isAutoLabelPoint()) {
            showLabel((ILabelable) object, null, Visibility.VISIBLE, sheet, transaction);
        }
    }

    /**
     * The label text as texteditor.BeautifyAction formats a selection, each half as the label
     * defaults ask: letters in italics, their index as a subscript. Text with markup stays as it is.
     */
    public static String format(String text, ISheet sheet) {
        // Any '<' counts as markup, so the text is returned untouched.
        if (text.indexOf('<') >= 0) return text;
        LabelTemplate template = template(sheet);
        StringBuffer formatted = new StringBuffer();
        // Example: with both options, "A_2" becomes "<i>A</i><sub>2</sub>". With italics only it
        // becomes "<i>A</i>_2", keeping the underscore as typed. Text without letters, such as
        // "12", is copied unchanged.
        Matcher m = INDEXED.matcher(text);
        while (m.find()) {
            String letters = template.isAutoItalicLetters() ? "<i>" + m.group(1) + "</i>" : m.group(1);
            String index = m.group(2) == null ? "" : template.isAutoBeautify() ? "<sub>" + m.group(2) + "</sub>"
                    : m.group().substring(m.group(1).length());
            // quoteReplacement keeps any $ or \ in the label from being read as group references.
            m.appendReplacement(formatted, Matcher.quoteReplacement(letters + index));
        }
        return m.appendTail(formatted).toString();
    }

    /** The label defaults of the sheet's application. */
    private static LabelTemplate template(ISheet sheet) {
        return sheet.getWorkbook().getApplication().getConstructionDefaults().getLabelTemplate();
    }
}
