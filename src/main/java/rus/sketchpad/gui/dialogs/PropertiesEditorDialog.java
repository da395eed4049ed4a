package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import properties.PropertyAccessor;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.view.SketchCanvas;
import undo.PropertyChangeAction;
import undo.UndoManager2;

/**
 * The object's properties editor: its general properties (label, comment, tooltip, visibility).
 * OK records the changed ones as edits of the transaction; Cancel leaves the object as it was.
 */
public class PropertiesEditorDialog extends AbstractCallbackDialog {
    public final Action okAction = new AbstractAction(SketchpadResources.getString("button.ok")) {
        public void actionPerformed(ActionEvent e) {
            apply();
            okPressed = true;
            close();
        }
    };

    private final Action cancelAction = new AbstractAction(SketchpadResources.getString("button.cancel")) {
        public void actionPerformed(ActionEvent e) {
            close();
        }
    };

    private final SketchCanvas canvas;
    private final UndoManager2 transaction;
    private final ICanvasObject object;
    private final JTextField label = new JTextField();
    private final JTextArea comment = new JTextArea(3, 0);
    private final JTextField tooltip = new JTextField();
    private final JCheckBox visible = new JCheckBox();
    private boolean okPressed;

    public PropertiesEditorDialog(Window owner, SketchCanvas canvas, UndoManager2 transaction,
            ICanvasObject object, boolean modal, IDialogClosedListener listener) {
        super(owner, SketchpadResources.formatMessage("properties.title", object), modal, listener);
        this.canvas = canvas;
        this.transaction = transaction;
        this.object = object;

        DefaultFormBuilder form = new DefaultFormBuilder(new FormLayout("right:pref, 4dlu, 160dlu:grow"));
        form.setDefaultDialogBorder();
        if (object instanceof ILabelable) {
            label.setText(((ILabelable) object).getLabel());
            form.append(SketchpadResources.getString("properties.label"), label);
        }
        comment.setText(object.getComment());
        form.append(SketchpadResources.getString("properties.comment"), new JScrollPane(comment));
        tooltip.setText(object.getTooltip());
        form.append(SketchpadResources.getString("properties.tooltip"), tooltip);
        visible.setSelected(object.getVisibility().isVisible());
        form.append(SketchpadResources.getString("properties.visible"), visible);

        JButton ok = new JButton(okAction);
        getContentPane().add(form.getPanel(), BorderLayout.CENTER);
        getContentPane().add(ButtonBarFactory.buildOKCancelBar(ok, new JButton(cancelAction)), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        SwixmlBinder.centerWindow(this);
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    private void apply() {
        if (object instanceof ILabelable) {
            set("label", label.getText());
        }
        set("comment", comment.getText());
        set("tooltip", tooltip.getText());
        if (visible.isSelected() != object.getVisibility().isVisible()) {
            set("visibility", visible.isSelected() ? Visibility.VISIBLE : Visibility.HIDDEN);
        }
        canvas.redraw();
    }

    /** Adds an edit when the value differs from the property's (a missing text counts as empty). */
    private void set(String property, Object value) {
        Object old = PropertyAccessor.getProperty(object, property);
        if (!value.equals(old == null ? "" : old)) {
            transaction.add(new PropertyChangeAction(object, property, value));
        }
    }
}
