package rus.sketchpad.gui.dialogs;

import java.awt.Dialog;

import javax.swing.JDialog;

import org.swixml.SwingEngine;

import rus.sketchpad.gui.SwixmlBinder;

/**
 * A modal dialog whose content is the form of its class (SwixmlBinder.getStyleResource). The
 * form's components are in the subclass's public fields of their ids, and in swingEngine, before
 * the constructor returns.
 */
public class SwixmlDialog extends JDialog {
    protected final SwingEngine swingEngine;

    public SwixmlDialog(Dialog owner) {
        super(owner, true);
        // This dialog is the engine's client; the engine injects components into its fields named
        // by id.
        swingEngine = new SwingEngine(this);
        // Runs inside the superclass constructor. A subclass field with an initializer would be
        // set after this and overwrite the injected component.
        buildGUI();
        // Packed after the form is built, so the dialog fits it.
        pack();
        setLocationRelativeTo(owner);
    }

    /** Builds the form as the content pane; subclasses go on from the injected fields. */
    protected void buildGUI() {
        try {
            setContentPane(swingEngine.render(SwixmlBinder.getStyleResource(getClass())));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot build the form of " + getClass().getName(), e);
        }
    }
}
