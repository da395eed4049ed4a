/*
 * Shows line type and stroke variant as one combo box with three choices and splits the selection
 * back into the two model values. A LineType choice means a straight stroke of that type, while
 * CURLY means a curly stroke with a normal line. Each selection also caps the stroke-count spinner
 * at the variant's maximum.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.BoundedSpinner;
import rus.sketchpad.model.impl.decorative.stroke.StrokeVariant;
import rus.sketchpad.view.LineType;

public class StrokeTemplateViewController extends ViewController {

    /**
     * Field initializers run after the super constructor, so engine and model are ready here.
     */
    private final JComboBox cmbStrokeVariant = (JComboBox) engine.getComponent("$strokeVariant");

    private final BoundedSpinner txtStrokesCount;

    private final ValueModel strokeVariantModel = model.getValueModel("strokeVariant");
    private final ValueModel lineTypeModel = model.getValueModel("style.lineType");

    public StrokeTemplateViewController( final JComponent component) {
        super(component);

        txtStrokesCount = (BoundedSpinner) engine.getComponent("strokesCount");

        cmbStrokeVariant.addItem( LineType.NORMAL);
        cmbStrokeVariant.addItem( LineType.THICK);
        cmbStrokeVariant.addItem( StrokeVariant.CURLY);

        // A curly model value is shown as CURLY; otherwise the stored line type is selected
        // directly.
        if( strokeVariantModel.getValue() == StrokeVariant.CURLY) {
            cmbStrokeVariant.setSelectedItem( StrokeVariant.CURLY);
        }
        else {
            cmbStrokeVariant.setSelectedItem( lineTypeModel.getValue());
        }

        // Applies the initial selection once, before the listener exists.
        setStrokesCountLimit();

        cmbStrokeVariant.getModel().addListDataListener(new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                setStrokesCountLimit();
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            // The default combo box model reports a selection change as contentsChanged, so this
            // fires when another item is picked.
            public void contentsChanged(ListDataEvent e) {
                setStrokesCountLimit();
            }
        });
    }

    final void setStrokesCountLimit() {

        final Object value = cmbStrokeVariant.getSelectedItem();

        final LineType lineType;
        final StrokeVariant strokeVariant;

        if( value instanceof LineType) {
            lineType = (LineType) value;
            strokeVariant = StrokeVariant.STRAIGHT;
        }else {
            lineType = LineType.NORMAL;
            strokeVariant = (StrokeVariant) value;
        }

        final int maxStrokes = strokeVariant.getMaxStrokes();

        // The value is lowered before the maximum: a count of 5 with a maximum of 3 first becomes
        // 3.
        if( ((Integer)txtStrokesCount.getValue()) > maxStrokes) {
            txtStrokesCount.setValue( maxStrokes);
        }

        txtStrokesCount.setMaximum( maxStrokes);

        // Models are written only when the stored value differs, which avoids needless change
        // events.
        if( lineTypeModel.getValue() != lineType) {
            lineTypeModel.setValue(lineType);
        }
         
        if( strokeVariantModel.getValue() != strokeVariant) {
            strokeVariantModel.setValue(strokeVariant);
        }
    }
}
