package rus.sketchpad.gui.components.expression;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import names.NameResolver;
import names.ValueFormatter;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.impl.decorative.components.MeasureObject;
import rus.sketchpad.view.ViewUtils;

/**
 * Shows the entries of the panel's lists on the list's colour: captions as they are, objects as on
 * the sheet, by their labels and measures by their formulas (through the names resolver bound to
 * it, when there is one).
 */
class CellRenderer extends DefaultListCellRenderer {
    /**
     * Measures show their display name and other objects use the object name format; null shows as
     * an empty string.
     */
    private static final ValueFormatter NAME = new ValueFormatter() {
        public String toString(Object value) {
            if (value instanceof MeasureObject) {
                return ((MeasureObject) value).getDisplayName();
            }
            return value == null ? "" : ViewUtils.OBJECT_NAME_FORMAT.toString(value);
        }
    };

    private final Color background;

    CellRenderer(Color background) {
        this.background = background;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The super call sets text, colours and border first; the lines below only replace the
        // text and the background.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ICanvasObject) {
            // Without a resolver bound to this renderer, the name is formatted directly.
            NameResolver resolver = ViewUtils.namesResolverOf(this);
            ICanvasObject object = (ICanvasObject) value;
            setText(resolver != null ? resolver.resolve(object.getUid(), NAME) : NAME.toString(object));
        }
        // Selected rows keep the selection colour the super call set.
        if (!isSelected) {
            setBackground(background);
        }
        return this;
    }
}
