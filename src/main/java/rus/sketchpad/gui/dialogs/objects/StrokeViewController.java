/*
 * Splits one three-item combo box into the model's line type and stroke variant for this object
 * view. NORMAL or THICK mean a straight stroke of that line type, and CURLY means a curly stroke
 * drawn with a normal line. The stroke-count spinner's maximum follows the chosen variant, and its
 * value is clamped to it.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import rus.sketchpad.gui.components.BoundedSpinner;
import rus.sketchpad.model.impl.decorative.stroke.StrokeVariant;
import rus.sketchpad.view.LineType;

public class StrokeViewController extends NewBaseObjectViewController{

    /**
     * These initializers run once the NewBaseObjectViewController constructor has returned, so
     * engine and model are already usable.
     */
    private final JComboBox cmbStrokeVariant = (JComboBox) engine.getComponent("$strokeVariant");

    private final BoundedSpinner txtStrokesCount;

    private final ValueModel strokeVariantModel = model.getValueModel("strokeVariant");
    private final ValueModel lineTypeModel = model.getValueModel("style.lineType");

    public StrokeViewController( final JComponent component) {
        super(component);

        txtStrokesCount = (BoundedSpinner) engine.getComponent("strokesCount");

        cmbStrokeVariant.addItem( LineType.NORMAL);
        cmbStrokeVariant.addItem( LineType.THICK);
        cmbStrokeVariant.addItem( StrokeVariant.CURLY);

        if( strokeVariantModel.getValue() == StrokeVariant.CURLY) {
            cmbStrokeVariant.setSelectedItem( StrokeVariant.CURLY);
        }
        else {
            cmbStrokeVariant.setSelectedItem( lineTypeModel.getValue());
        }

        // Syncs the spinner limit and both models to the initial selection before any listener is
        // attached.
        setStrokesCountLimit();

        cmbStrokeVariant.getModel().addListDataListener(new ListDataListener() {

            public void intervalAdded(ListDataEvent e) {
                setStrokesCountLimit();
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            // Selection changes arrive here, since the default combo box model signals them as
            // contentsChanged.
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

        // Clamp first, then lower the maximum: with 4 strokes and a cap of 2, the value drops to 2
        // before the bound is set.
        if( ((Integer)txtStrokesCount.getValue()) > maxStrokes) {
            txtStrokesCount.setValue( maxStrokes);
        }

        txtStrokesCount.setMaximum( maxStrokes);

        // Writing only a differing value keeps model listeners from firing when nothing changed.
        if( lineTypeModel.getValue() != lineType) {
            lineTypeModel.setValue(lineType);
        }
         
        if( strokeVariantModel.getValue() != strokeVariant) {
            strokeVariantModel.setValue(strokeVariant);
        }
    }
}
