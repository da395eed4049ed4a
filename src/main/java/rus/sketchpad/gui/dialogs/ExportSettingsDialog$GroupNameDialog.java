package rus.sketchpad.gui.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import rus.sketchpad.global.SketchpadApplication;
import rus.sketchpad.gui.SwixmlBinder;

public final class ExportSettingsDialog$GroupNameDialog extends SwixmlDialog implements ActionListener, CaretListener {
    public JTextField txtGroupName;
    public JButton btnOK;
    public JButton btnCANCEL;
    public JButton btnHELP;
    private String value = null;

    /**
     * Small modal prompt for a group name. getReturnValue is null after Cancel, otherwise the text
     * entered.
     */
    public ExportSettingsDialog$GroupNameDialog(JDialog owner, String title) {
        super(owner);
        setTitle(title);
    }

    @Override
    protected void buildGUI() {
        super.buildGUI();
        btnOK.addActionListener(this);
        btnCANCEL.addActionListener(this);
        btnHELP.addActionListener(this);
        txtGroupName.addCaretListener(this);
        // Called with null to set the initial OK state from the current text. It ignores the
        // event, so null is fine.
        caretUpdate(null);
    }

    @Override
    public void setVisible(boolean b) {
        // Preselects any existing text, so typing replaces it.
        if (b == true && txtGroupName.getText().length() > 0) {
            txtGroupName.selectAll();
            getRootPane().setDefaultButton(btnOK);
            txtGroupName.requestFocusInWindow();
        }

        super.setVisible(b);
    }

    public void caretUpdate(CaretEvent e) {
        // OK is enabled only while the field is non-empty; whitespace counts as content.
        boolean en = txtGroupName.getText().length() > 0;
        btnOK.setEnabled(en);
        if (en) {
            getRootPane().setDefaultButton(btnOK);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnOK) {
            value = txtGroupName.getText();
            setVisible(false);
        }
        else if (e.getSource() == btnCANCEL) {
            value = null;
            setVisible(false);
        }
        else if (e.getSource() == btnHELP) {
            String currentTarget = SwixmlBinder.getHelpTarget(((JComponent)
                    getContentPane()));
            SketchpadApplication.getApplication().getHelpBroker().openHelp(currentTarget);
        }

    }

    public Object getReturnValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        txtGroupName.setText(value);
    }
}
