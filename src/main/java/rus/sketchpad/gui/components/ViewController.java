package rus.sketchpad.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.util.Collections;
import java.util.Map;

import javax.swing.JComponent;

import org.swixml.SwingEngine;

import binding.ObjectBinding;
import presentation.PresentationModel;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.dialogs.PropertiesEditorDialog;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;

/**
 * The controller of one page of a properties dialog. The dialog builds the page's form and hands
 * the view, as client properties, the form engine, the bean whose property paths the ids are and the
 * binding of the edited object. Here the ids without "$" are bound to the bean's model, before a
 * subclass goes on with the rest; getAdditionalParameters is asked once the subclass is built.
 */
public class ViewController {
    /**
     * Client property keys. The dialog must set all four on the view before the constructor runs.
     */
    public static final String ENGINE = "viewController.engine";
    public static final String DIALOG = "viewController.dialog";
    public static final String BEAN = "viewController.bean";
    public static final String BINDING = "viewController.binding";

    protected final SwingEngine engine;
    protected final PresentationModel model;
    private final PropertiesEditorDialog dialog;
    private final PresentationModel rootModel;

    public ViewController(JComponent view) {
        engine = (SwingEngine) view.getClientProperty(ENGINE);
        dialog = (PropertiesEditorDialog) view.getClientProperty(DIALOG);
        // With no DIALOG property this fails here with a NullPointerException.
        model = dialog.createBeanModel(view.getClientProperty(BEAN));
        rootModel = dialog.createBeanModel(view.getClientProperty(BINDING));
        // Runs before any subclass constructor body, so the subclass's own fields are still unset
        // during the binding.
        SwixmlBinder.bind(engine.getIdMap(), model, this);
    }

    public PropertiesEditorDialog getDialog() {
        return dialog;
    }

    /** The model of the binding: its "target" is the edited object. */
    public PresentationModel getRootModel() {
        return rootModel;
    }

    /** The edited object, or null when the dialog edits no object (the sheet, the defaults). */
    public ICanvasObject getCanvasObject() {
        Object binding = rootModel.getBean();
        // Any other bean, such as the sheet or the defaults, gives null.
        return binding instanceof ObjectBinding ? ((ObjectBinding) binding).getTarget() : null;
    }

    public ISheet getSheet() {
        return dialog.getSheet();
    }

    public IFrame getRootFrame() {
        return getSheet().getRootFrame();
    }

    /** Nothing happens when the form has no component of that id. */
    public void setEnabled(String id, boolean enabled) {
        Component c = engine.getComponent(id);
        if (c != null) {
            c.setEnabled(enabled);
        }
    }

    /** The component of that id with everything in it but a checked panel's own box (CheckedPanel). */
    public void setContainerEnabled(String id, boolean enabled) {
        Component c = engine.getComponent(id);
        if (c != null) {
            enable(c, enabled);
        }
    }

    private static void enable(Component c, boolean enabled) {
        // The component itself changes first, then its children, depth first.
        c.setEnabled(enabled);
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                // A checked panel's own box keeps its state, so the panel can still be switched
                // back on.
                if (!(c instanceof CheckedPanel && children[i] == ((CheckedPanel) c).getCheckbox())) {
                    enable(children[i], enabled);
                }
            }
        }
    }

    public void enableOK(boolean enabled) {
        dialog.okAction.setEnabled(enabled);
    }

    /** The named parameters the dialog hands to the page's object choosers and expression panels. */
    public Map getAdditionalParameters() {
        // Empty and unmodifiable by default. A subclass overrides this to hand its parameters.
        return Collections.EMPTY_MAP;
    }
}
