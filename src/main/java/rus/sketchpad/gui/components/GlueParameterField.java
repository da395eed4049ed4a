package rus.sketchpad.gui.components;

import javax.swing.JFormattedTextField;

/**
 * The field of the parameter of a point on a curve; its page gives it the curve's range.
 */
public class GlueParameterField extends JFormattedTextField {

    public GlueParameterField() {
        // Eight columns set only the preferred width. The field takes text of any length.
        setColumns(8);
    }
}
