package rus.sketchpad.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.swixml.SwingEngine;

import com.jgoodies.forms.factories.ButtonBarFactory;

import binding.ObjectBinding;
import brimemex.TransformedObjectGlue;
import presentation.PresentationModel;
import properties.PropertyAccessor;
import rus.sketchpad.global.ISheet;
import rus.sketchpad.global.SketchpadResources;
import rus.sketchpad.gui.StyleResource;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.ObjectChooser;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.gui.dialogs.objects.BaseObjectViewController;
import rus.sketchpad.gui.dialogs.objects.ButtonViewController;
import rus.sketchpad.gui.dialogs.objects.CircleViewController;
import rus.sketchpad.gui.dialogs.objects.ComponentTemplateViewController;
import rus.sketchpad.gui.dialogs.objects.NewBaseObjectViewController;
import rus.sketchpad.gui.dialogs.objects.PointViewController;
import rus.sketchpad.gui.dialogs.objects.ReflectedGlueViewController;
import rus.sketchpad.gui.dialogs.objects.ScriptedPropertyViewController;
import rus.sketchpad.gui.dialogs.objects.StringAttributesViewController;
import rus.sketchpad.gui.dialogs.objects.StrokeViewController;
import rus.sketchpad.gui.dialogs.objects.TranslationGlueViewController;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ICircleObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.IPointObject;
import rus.sketchpad.model.IPropertyExpression;
import rus.sketchpad.model.impl.decorative.components.ButtonObject;
import rus.sketchpad.model.impl.decorative.components.DecorativeComponent;
import rus.sketchpad.model.impl.decorative.stroke.DecoratedStroke;
import rus.sketchpad.view.SketchCanvas;
import rus.sketchpad.view.styles.ComponentStyle;
import transformations.ConstructedTransformation;
import undo.UndoTransaction;

/**
 * The properties editor: pages of forms, each with its controller (a ViewController), over an
 * object, the sheet or the construction defaults. An object's pages are the general page (the form
 * of ICanvasObject), the page of its kind, the page of the transformation it is an image of, a page
 * for each scripted number property, the form of its class if it names one, and its style page (the
 * form of its style's class). A change made in a page is an edit of the
 * transaction at once, so the canvas follows it; OK keeps the changes (the close listener commits
 * them as one undo step), Cancel rolls them back.
 */
public class PropertiesEditorDialog extends AbstractCallbackDialog {
    public final Action okAction = new AbstractAction(SketchpadResources.getString("button.ok")) {
        public void actionPerformed(ActionEvent e) {
            // Must be set before close(), or close() would roll the accepted changes back.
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
    private final UndoTransaction transaction;
    private final ISheet sheet;
    private final JTabbedPane pages = new JTabbedPane();
    private boolean okPressed;

    /** The dialog of the object's pages. */
    public PropertiesEditorDialog(Window owner, SketchCanvas canvas, UndoTransaction transaction,
            ICanvasObject object, boolean modal, IDialogClosedListener listener) {
        // The sheet of the object's owner; addPage gives its objects to the pages' choosers.
        this(owner, canvas, transaction, object.getOwner().getSheet(), modal, listener);
        // Runs after the delegated constructor has set the fields and built the button bar.
        rebind(new ObjectBinding(object));
        // Centred after rebind has packed the dialog, so its real size is used.
        SwixmlBinder.centerWindow(this);
    }

    /** A dialog without pages yet; addPage gives it its pages. */
    public PropertiesEditorDialog(Window owner, SketchCanvas canvas, UndoTransaction transaction, ISheet sheet,
            boolean modal, IDialogClosedListener listener) {
        super(owner, "", modal, listener);
        this.canvas = canvas;
        this.transaction = transaction;
        this.sheet = sheet;
        JButton ok = new JButton(okAction);
        getContentPane().add(pages, BorderLayout.CENTER);
        getContentPane().add(ButtonBarFactory.buildOKCancelBar(ok, new JButton(cancelAction)), BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        // Escape runs the same action as Cancel, so it also rolls back.
        getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Closed otherwise than by OK (Cancel, Escape, the window's close box), it rolls the changes back. */
    protected void close() {
        // Rolls back only while the window is still displayable. A close after dispose therefore
        // rolls nothing back a second time.
        if (!okPressed && isDisplayable()) {
            transaction.rollback();
            // The canvas shows the rolled-back state again.
            changed();
        }
        super.close();
    }

    public boolean isOkPressed() {
        return okPressed;
    }

    public ISheet getSheet() {
        return sheet;
    }

    /** The transaction the changes are edits of. */
    public UndoTransaction getTransaction() {
        return transaction;
    }

    /** A model of the bean whose changes are edits of the transaction; the canvas shows each. */
    public PresentationModel createBeanModel(Object bean) {
        // Each edit goes into the transaction, which is what OK keeps and Cancel rolls back.
        return new PresentationModel(bean, transaction, new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                changed();
            }
        });
    }

    private void changed() {
        // Lays the canvas out again and marks it changed after every edit.
        canvas.getComponent().revalidate();
        canvas.setDirty(true);
    }

    /** Shows the pages of the binding's object in place of those shown; the changes made stay. */
    public void rebind(ObjectBinding binding) {
        ICanvasObject object = binding.getTarget();
        // Only the pages are dropped. The transaction keeps the edits they made.
        pages.removeAll();
        setTitle(SketchpadResources.formatMessage("properties.title", object));
        // Both general controllers use ICanvasObject's form. Only labelable objects get
        // NewBaseObjectViewController.
        JComponent general = addPage(object instanceof ILabelable ? NewBaseObjectViewController.class
                : BaseObjectViewController.class, SwixmlBinder.getStyleResource(ICanvasObject.class), object, binding);
        if (!(object instanceof ILabelable)) {
            ((SwingEngine) general.getClientProperty(ViewController.ENGINE)).getComponent("$caption").setVisible(false);
        }
        Class kind = kindOf(object);
        if (kind != null) {
            addPage(kind, null, object, binding);
        }
        // A transformation is its own image page; another object uses the transformation its glue
        // is an image of.
        ICanvasObject transformation = object instanceof ConstructedTransformation ? object
                : object.getGlue() instanceof TransformedObjectGlue
                ? ((TransformedObjectGlue) object.getGlue()).getTransformation() : null;
        // A translation page is bound to the transformation itself, not to the object.
        if (transformation != null && "translation".equals(transformation.getTypeID())) {
            addPage(TranslationGlueViewController.class, null, transformation, new ObjectBinding(transformation));
        } else if (transformation != null && "reflection".equals(transformation.getTypeID())
                && object instanceof IPointObject) {
            // A reflection page exists only for points, and its bean is the object's binding.
            addPage(ReflectedGlueViewController.class, null, binding, binding);
        }
        // Iterates over a copy, so the expression list may change while pages are made.
        for (Iterator i = new ArrayList(object.getExpressions().getExpressions()).iterator(); i.hasNext();) {
            IPropertyExpression expression = (IPropertyExpression) i.next();
            // Only properties of number type get a page. A property with no type is skipped.
            if (isNumber(PropertyAccessor.getPropertyType(object, expression.getPropertyName()))) {
                addPage(ScriptedPropertyViewController.class, null, expression, binding);
            }
        }
        if (object.getClass().isAnnotationPresent(StyleResource.class)) {
            addPage(ViewController.class, SwixmlBinder.getStyleResource(object.getClass()), object, binding);
        }
        Object style = object.getStyle();
        // A component template uses its own page rather than the attributes page, so its style
        // gets the form of the style's class.
        if (style instanceof ComponentStyle && kind != ComponentTemplateViewController.class) {
            addPage(StringAttributesViewController.class, null, style, binding);
        } else if (style != null) {
            addPage(ViewController.class, styleForm(style.getClass()), style, binding);
        }
        // Packs once every page is added, so the dialog fits the largest one.
        pack();
    }

    /** The controller of the page of the object's kind, or null. */
    private static Class kindOf(ICanvasObject object) {
        // The first match wins. An object of several kinds gets only the first kind's page.
        if (object instanceof IPointObject) {
            return PointViewController.class;
        }
        if (object instanceof ICircleObject) {
            return CircleViewController.class;
        }
        if (object instanceof DecoratedStroke) {
            return StrokeViewController.class;
        }
        if (object instanceof ButtonObject) {
            return ButtonViewController.class;
        }
        if (object instanceof DecorativeComponent) {
            return ComponentTemplateViewController.class;
        }
        return null;
    }

    private static boolean isNumber(Class type) {
        // Wrappers such as Integer and Double count, as do primitives other than boolean and char.
        return type != null && (Number.class.isAssignableFrom(type)
                || type.isPrimitive() && type != boolean.class && type != char.class);
    }

    /** The form named by the first class up from the style's class that names one. */
    private static URL styleForm(Class type) {
        // Some class above the style's class must carry StyleResource; the search climbs until it
        // finds one.
        while (!type.isAnnotationPresent(StyleResource.class)) {
            type = type.getSuperclass();
        }
        return SwixmlBinder.getStyleResource(type);
    }

    /**
     * Adds a page: the form (by default the controller's own) built, its controller made over the
     * bean and the binding, and the controller's parameters handed to the page's object choosers
     * and expression panels. The page's title is the name of the form's root.
     *
     * @return the page's view
     */
    public JComponent addPage(Class controller, URL form, Object bean, Object binding) {
        // Each page has its own engine, so component ids need only be unique within one form.
        SwingEngine engine = new SwingEngine(this);
        JComponent view;
        ViewController page;
        try {
            view = (JComponent) engine.render(form != null ? form : SwixmlBinder.getStyleResource(controller));
            // These are set before the controller is made, because its constructor gets only the
            // view.
            view.putClientProperty(ViewController.ENGINE, engine);
            view.putClientProperty(ViewController.DIALOG, this);
            view.putClientProperty(ViewController.BEAN, bean);
            view.putClientProperty(ViewController.BINDING, binding);
            page = (ViewController) controller.getConstructor(JComponent.class).newInstance(view);
        } catch (Exception e) {
            // Any failure to render the form or construct the controller becomes this one
            // exception.
            throw new IllegalStateException("Cannot make the page of " + controller.getName(), e);
        }
        Map parameters = new HashMap(page.getAdditionalParameters());
        // Put last, so "objects" is always the sheet's objects even if the controller gives its
        // own.
        parameters.put("objects", sheet.getObjects());
        for (Iterator i = engine.getAllComponentItertor(); i.hasNext();) {
            Object c = i.next();
            for (Iterator p = parameters.entrySet().iterator(); p.hasNext();) {
                Map.Entry parameter = (Map.Entry) p.next();
                // Every parameter goes to every object chooser and expression panel on the page.
                if (c instanceof ObjectChooser) {
                    ((ObjectChooser) c).setParameter((String) parameter.getKey(), parameter.getValue());
                } else if (c instanceof ExpressionPanel) {
                    ((ExpressionPanel) c).setParameter((String) parameter.getKey(), parameter.getValue());
                }
            }
        }
        // The tab's title is the view's name, which the controller's constructor may set.
        pages.addTab(view.getName(), view);
        return view;
    }
}
