package rus.sketchpad.gui.components;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spinner of whole numbers from 1 up to a maximum that can be changed.
 */
public class BoundedSpinner extends JSpinner {

    public BoundedSpinner() {
        // Starts at 1, range 1 to 1000, step 1.
        super(new SpinnerNumberModel(1, 1, 1000, 1));
    }

    /**
     * Lowering the maximum below the current value leaves the value unchanged.
     */
    public void setMaximum(int maximum) {
        ((SpinnerNumberModel) getModel()).setMaximum(Integer.valueOf(maximum));
    }
}
