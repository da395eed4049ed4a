/*
 * Extends the shared object dialog with point-specific controls: coordinate fields, the glue
 * parameter field, point type and paint flags. How coordinates can be edited depends on the
 * point's glue. A free glue binds x and y to the model, and a curve glue makes them read-only and
 * limits the parameter to the parent curve's range. Any other glue makes them read-only and hides
 * the parameter field as well. The binder's default formatter is cloned into BASE_FORMATTER and
 * cloned again per dialog, so range limits never carry over between dialogs.
 */
package rus.sketchpad.gui.dialogs.objects;

import E.CurveGlue;
import E.FreeGlue;

import util.BindingUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.GlueParameterField;
import rus.sketchpad.model.IGlue;
import rus.sketchpad.model.IParametricCurveObject;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.Vector2D;

public class PointViewController extends NewBaseObjectViewController
{
    /**
     * Private template copy of the binder's default number formatter. Each curve-glued point
     * clones it again before setting bounds.
     */
    private static final NumberFormatter BASE_FORMATTER;
    static
    {
        try
        {
            BASE_FORMATTER = (NumberFormatter)SwixmlBinder.DEFAULT_FORMATTER.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // A clone failure becomes a runtime error during class initialization instead of
            // leaving the formatter unset.
            throw new RuntimeException(e);
        }
    }
    public PointViewController(JComponent view)
    {
        super(view);
        JFormattedTextField txtX = (JFormattedTextField)engine.getComponent("$x");
        JFormattedTextField txtY = (JFormattedTextField)engine.getComponent("$y");
        final GlueParameterField fmtParam = (GlueParameterField)engine.getComponent("glue.parameter");
        Component pLabel = engine.getComponent("$pLabel");
        final JComboBox cbPointType = (JComboBox)engine.getComponent("style.pointType");
        IPointObject point = (IPointObject)getCanvasObject();
        IGlue glue = point.getGlue();
        if (glue instanceof FreeGlue)
        {
            fmtParam.setVisible(false);
            pLabel.setVisible(false);
            BindingUtils.bind(txtX, model.getValueModel("glue.x"));
            BindingUtils.bind(txtY, model.getValueModel("glue.y"));
        }
        else
        {
            // Недоступно редактирование координат точки
            txtX.setEditable(false);
            txtY.setEditable(false);

            if (glue instanceof CurveGlue)
            {
                // The glue's first parent is taken as the curve, and its parameter range becomes
                // the formatter's bounds. For example, a range of 0 to 1 makes 1.5 out of range
                // for the field.
                IParametricCurveObject parent = ((IParametricCurveObject)glue.getParents().get(0));
                try
                {
                    NumberFormatter fmt = (NumberFormatter)BASE_FORMATTER.clone();
                    fmt.setMaximum(parent.getRangeUpper());
                    fmt.setMinimum(parent.getRangeLower());
                    fmtParam.setFormatterFactory(new DefaultFormatterFactory(fmt));
                }
                catch (CloneNotSupportedException e)
                {
                    throw new RuntimeException(e);
                }
            }
            else
            {
                fmtParam.setVisible(false);
                pLabel.setVisible(false);
            }
        }

        Vector2D pos = point.getVector();
        // Coordinates are filled from the point's current vector for every glue kind, including
        // the read-only ones.
        txtX.setValue(new Double(pos.x));
        txtY.setValue(new Double(pos.y));

        AbstractAction pointTypeModifier = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                model.getValueModel("style.pointType").setValue(cbPointType.getSelectedItem());
            }
        };
        cbPointType.setAction(pointTypeModifier);
        // Called once with a null event, so the model receives the combo box's current point type
        // immediately.
        pointTypeModifier.actionPerformed(null);

        // paintInterior
        final JCheckBox chkPaintBorder = (JCheckBox)engine.getComponent("style.paintBorder");
        final JCheckBox chkPaintInterior = (JCheckBox)engine.getComponent("style.paintInterior");
        // Interior painting can be toggled only while the border is not painted. The listener sits
        // on both boxes and runs once to set the starting state.
        ActionListener modifier = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chkPaintInterior.setEnabled(!chkPaintBorder.isSelected());
            }
        };
        modifier.actionPerformed(null);
        chkPaintBorder.addActionListener(modifier);
        chkPaintInterior.addActionListener(modifier);
    }
}
