package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rus.sketchpad.global.SketchpadResources;

/**
 * A modal prompt for a whole number in a spinner; after it closes, the caller reads whether OK
 * was pressed and the value.
 */
public class SpinnerDialog extends JDialog {
    boolean okPressed;
    private final JSpinner spinner;

    public SpinnerDialog(Frame owner, String title, String prompt, int value, int min, int max) {
        super(owner, title, true);
        // Value must lie within min and max, or SpinnerNumberModel throws
        // IllegalArgumentException. Example: value 5 with min 1, max 10, step 1.
        spinner = new JSpinner(new SpinnerNumberModel(value, min, max, 1));
        JButton ok = new JButton(SketchpadResources.getString("button.ok"));
        ok.addActionListener(e -> {
            try {
                // Turns text that was typed but not yet committed into the value before the dialog
                // closes.
                spinner.commitEdit();
            } catch (ParseException ex) {
                // the typed text is dropped; the spinner keeps its last value
            }
            okPressed = true;
            closeDialog();
        });
        JButton cancel = new JButton(new SpinnerDialogCancelAction(this));
        cancel.setText(SketchpadResources.getString("button.cancel"));
        JPanel center = new JPanel();
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        center.add(new JLabel(prompt));
        center.add(spinner);
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the dialog and waits until it closes; true when OK was pressed. */
    public boolean showDialog() {
        // Reset so the result reflects this showing only.
        okPressed = false;
        // The dialog is modal, so this blocks until it closes.
        setVisible(true);
        return okPressed;
    }

    public int getValue() {
        // Any Number the model holds is read as an int.
        return ((Number) spinner.getValue()).intValue();
    }

    void closeDialog() {
        setVisible(false);
        dispose();
    }
}
