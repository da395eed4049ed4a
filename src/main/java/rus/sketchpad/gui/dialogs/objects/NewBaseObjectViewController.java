/*
 * Builds the shared part of an object properties dialog by looking up named widgets in the view's
 * engine and wiring them to the presentation model of the edited canvas object. The constructor
 * runs in a fixed order: the visibility checkbox, the parents and children popup menus, tab
 * restoring, name resolvers for the text and expression editors, and then the label section.
 * Subclasses that run after super() therefore find all of this already in place. The object's
 * label is created lazily, the first time its checkbox is on, and the label's own bean model is
 * bound once, guarded by labelPropertiesBinded. Selected tab indexes are kept per bean in the
 * static LAST_TABS map, so they outlive a single dialog instance.
 */
package rus.sketchpad.gui.dialogs.objects;

import util.LookupMap;

import values.ValueModel;

import undo.UndoTransaction;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import binding.ObjectBinding;
import presentation.PresentationModel;

import labels.LabelUtils;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.EditorBeautifier;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.editors.richeditor.RichTextArea;
import rus.sketchpad.gui.components.editors.richeditor.RichTextEditor;
import rus.sketchpad.gui.components.expression.ExpressionPanel;
import rus.sketchpad.gui.components.helpers.ArrowIcon;
import rus.sketchpad.gui.dialogs.objects.BaseObjectViewController.FixedMenuPopperButtonAction;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.ILabelObject;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;
import rus.sketchpad.model.SheetNameResolver;
import rus.sketchpad.model.dependencies.DependencyChange;
import rus.sketchpad.model.dependencies.DependencyRegistry;
import rus.sketchpad.view.ViewUtils;
import rus.sketchpad.view.styles.TextStyle;

public class NewBaseObjectViewController extends ViewController
{
    protected final JCheckBox chkVisible;
    protected final JButton btnParents;
    protected final JButton btnChildren;

    /**
     * Set after the first label binding, so later checkbox toggles do not add a second set of
     * binders and listeners to the same widgets.
     */
    private boolean labelPropertiesBinded = false;
    /**
     * Bean model of the label object. It is created on the first binding and returned by every
     * later call of ensureLabelCreatedBinded.
     */
    private PresentationModel labelModel;

    /**
     * Separate resolvers for rich text widgets and for expression panels, both built over the
     * current sheet. They must exist before setupNamesResolver hands them out.
     */
    protected final SheetNameResolver resolverForText;
    protected final SheetNameResolver resolverForExpression;

    public NewBaseObjectViewController(JComponent view)
    {
        super(view);
        chkVisible = (JCheckBox)engine.getComponent("$visibility");
        btnParents = (JButton)engine.getComponent("$parents");
        btnChildren = (JButton)engine.getComponent("$children");

        // The checkbox is optional in the view layout. When it is present, it is bound to the
        // model's visibility property and shows the current value.
        if (chkVisible != null)
        {
            ValueModel vm = model.getValueModel("visibility");
            new VisibilityBinder(vm, chkVisible);
            Visibility visibility = (Visibility)vm.getValue();
            chkVisible.setSelected(visibility.isVisible());
        }
        configureChildrenAndParentsButtons();
        configureTabPane(view);

        resolverForText = new SheetNameResolver(getSheet());
        resolverForExpression = new SheetNameResolver(getSheet());

        setupNamesResolver();
        bindLabel();
    }

    /**
     * Sets up the label widgets only when the view has a "label" editor and the edited object can
     * carry a label. The checkbox action enables the editor, the distance spinner and the side
     * button to match the check, and when checked it makes sure the label exists and is bound.
     */
    private void bindLabel()
    {
        RichTextEditor editor = (RichTextEditor)engine.getComponent("label");
        if (editor != null)
        {
            EditorBeautifier.installBeautifier(editor.getOneLiner());

            final ICanvasObject object = getCanvasObject();
            UndoTransaction transaction = getDialog().getTransaction();
            if (object instanceof ILabelable)
            {
                final RichTextEditor labelText = editor;
                final JCheckBox box = (JCheckBox)engine.getComponent("$chkShowLabel");
                ILabelObject label = LabelUtils.findLabel((ILabelable)object);
                // The box starts checked only when a label already exists and is visible. A
                // missing label counts as unchecked.
                box.setSelected(label != null && label.getVisibility().isVisible());
                AbstractAction a = new AbstractAction()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        boolean flag = box.isSelected();
                        labelText.setEnabled(flag);
                        NewBaseObjectViewController.this.setEnabled("$distance", flag);
                        NewBaseObjectViewController.this.setEnabled("$side", flag);
                        if (flag)
                        {
                            ensureLabelCreatedBinded(transaction, (ILabelable)object, labelText);
                        }
                    }
                };
                box.addActionListener(a);
                // Runs once with a null event so the widgets start enabled or disabled to match
                // the box. If the box is already checked, this also binds the existing label right
                // away.
                a.actionPerformed(null);
            }
        }
    }

    /**
     * Returns the label's bean model, creating the label first if the object has none. A new label
     * is added as SUPERHIDDEN inside the dialog's undo transaction, and the editor receives its
     * text. Font and color are copied from the label's TextStyle on every call, but the model and
     * widget bindings are made only on the first call.
     */
    final PresentationModel ensureLabelCreatedBinded(UndoTransaction transaction, ILabelable object, RichTextEditor editor)
    {
        ILabelObject label = LabelUtils.findLabel(object);
        if (label == null)
        {
            ISheet sheet = getSheet();
            label = LabelUtils.showLabel(object, null, Visibility.SUPERHIDDEN, sheet, transaction);
            editor.setText(label.getLabelText());
        }
        TextStyle lblStyle = (TextStyle)label.getStyle();
        editor.setBaseFont(lblStyle.getFont());
        editor.setBaseForeground(lblStyle.getColor());
        if (!labelPropertiesBinded)
        {
            labelModel = getDialog().createBeanModel(label);
            JCheckBox box = (JCheckBox)engine.getComponent("$chkShowLabel");
            if (box != null)
            {
                // VisibilityBinder sets the box from the label's current visibility, which can
                // differ from what the user just checked. Saving and restoring the selection keeps
                // the user's choice. When restoring changes the state, the binder's listener
                // writes the matching visibility to the label.
                boolean selected = box.isSelected();
                new VisibilityBinder(labelModel.getValueModel("visibility"), box);
                box.setSelected(selected);
            }
            JSpinner spnDistance = (JSpinner)engine.getComponent("$distance");
            if (spnDistance != null)
            {
                SwixmlBinder.bind(labelModel, "glue.distance", spnDistance);
            }
            JButton btnSide = (JButton)engine.getComponent("$side");
            if (btnSide != null)
            {
                // The side button keeps no state of its own: each click flips the boolean
                // glue.side value in the label model.
                final ValueModel valueModel = labelModel.getValueModel("glue.side");
                btnSide.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        valueModel.setValue(!(Boolean)valueModel.getValue());
                    }
                });
            }
            labelPropertiesBinded = true;
        }
        return labelModel;
    }

    /**
     * Fills popup menus for the parent and child buttons, and only when both buttons are in the
     * view. Children come from the CHILD dependencies whose impersonated object is a canvas object
     * that lists this object among its parents. Registries for other kinds of objects, or without
     * that parent link, are dropped.
     */
    protected void configureChildrenAndParentsButtons()
    {
        if (btnParents != null && btnChildren != null)
        {
            ISheet sheet = getSheet();

            getRootFrame();
            ICanvasObject object = getCanvasObject();
            object.getOwner();
            List/*<ICanvasObject>*/ parents = object.getParents();
            Collection/*<DependencyRegistry>*/ dependencies = object.getDependencyTracker().getDependencies(DependencyChange.CHILD);
            List/*<ICanvasObject>*/ children = new ArrayList();
            for (Iterator it = dependencies.iterator(); it.hasNext();)
            {
                DependencyRegistry o = (DependencyRegistry)it.next();
                if (o.getImpersonatedObject() instanceof ICanvasObject)
                {
                    ICanvasObject co = (ICanvasObject)o.getImpersonatedObject();
                    if (co.getParents().contains(object))
                        children.add(co);
                }
            }

            JPopupMenu parentsMenu = new JPopupMenu();
            JPopupMenu childrenMenu = new JPopupMenu();

            // no_parents is taken from the list size, so null entries skipped below still count as
            // parents.
            boolean no_parents = parents.isEmpty();
            for (Iterator it = parents.iterator(); it.hasNext();)
            {
                ICanvasObject o = (ICanvasObject)it.next();
                if (o != null)
                    parentsMenu.add(new EditObjectAction(o, sheet));
            }

            // Unlike parents, a child counts only when a menu item is actually added, so a child
            // list holding only labels leaves the button disabled.
            boolean no_children = true;
            for (Iterator it = children.iterator(); it.hasNext();)
            {
                ICanvasObject child = (ICanvasObject)it.next();
                if (child instanceof ILabelObject)
                    continue; // Не показываем зависимость "label"
                childrenMenu.add(new EditObjectAction(child, sheet));
                no_children = false;
            }

            btnParents.setEnabled(!no_parents);
            btnChildren.setEnabled(!no_children);

            // Each button gets an arrow icon and a gray variant shown while it is disabled.
            btnParents.setIcon(new ArrowIcon());
            btnParents.setDisabledIcon(new ArrowIcon(Color.GRAY));
            btnParents.addActionListener(new FixedMenuPopperButtonAction(btnParents, parentsMenu));

            btnChildren.setIcon(new ArrowIcon());
            btnChildren.setDisabledIcon(new ArrowIcon(Color.GRAY));
            btnChildren.addActionListener(new FixedMenuPopperButtonAction(btnChildren, childrenMenu));
        }
    }

    /**
     * Walks all engine components and gives each text-like editor a resolver. Rich text areas,
     * rich text editors and plain editor panes share resolverForText, and expression panels get
     * resolverForExpression. Only the first matching instanceof branch applies to each component.
     */
    protected void setupNamesResolver()
    {
        for (Iterator it = engine.getAllComponentItertor(); it.hasNext();)
        {
            Object o = it.next();
            if (o instanceof RichTextArea)
            {
                RichTextArea area = (RichTextArea) o;
                area.setNamesResolver(resolverForText);
            }
            else if (o instanceof RichTextEditor)
            {
                RichTextEditor editor = (RichTextEditor) o;
                editor.setNamesResolver(resolverForText);
            }
            else if (o instanceof ExpressionPanel)
            {
                ExpressionPanel panel = (ExpressionPanel) o;
                panel.setNamesResolver(resolverForExpression);
            }
            else if (o instanceof JEditorPane)
            {
                JEditorPane area = (JEditorPane) o;
                ViewUtils.installNamesResolver(area, resolverForText);
            }
        }
    }

    /**
     * Restores the tab last selected for the same bean, or getDefaultTabIndex() for a bean not
     * seen before, and records every later change in LAST_TABS. The listener is added before
     * setSelectedIndex, so the restored selection is itself stored again. Example: a point's
     * dialog left on tab 2 reopens on tab 2 for that same point bean.
     */
    protected void configureTabPane(JComponent view)
    {
        final JTabbedPane tabbedPane = findMainTabPane(view);
        if (null == tabbedPane) return;
        final Object bean = model.getBean();
        final int lastIndex;
        if (LAST_TABS.containsKey(bean))
        {
            Number n = (Number)LAST_TABS.get(bean);
            lastIndex = n.intValue();
        }
        else
        {
            lastIndex = getDefaultTabIndex();
        }
        // remembers the selected tab for this bean
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                LAST_TABS.put(bean, new Integer(tabbedPane.getSelectedIndex()));
            }
        });
        tabbedPane.setSelectedIndex(lastIndex);
    }

    /**
     * Prefers the component named $tabbedPane. Otherwise it returns the first JTabbedPane the
     * engine iterator yields, or null when there is none.
     */
    protected JTabbedPane findMainTabPane(JComponent view)
    {
        Component c = engine.getComponent("$tabbedPane");
        if (c != null)
            return (JTabbedPane)c;
        for (Iterator it = engine.getAllComponentItertor(); it.hasNext();)
        {
            Object o = it.next();
            if (o instanceof JTabbedPane)
                return (JTabbedPane)o;
        }
        return null;
    }

    /**
     * Subclasses may override this to open another tab the first time a bean's dialog is shown.
     */
    protected int getDefaultTabIndex()
    {
        return 0;
    }

    /**
     * Menu entry for a parent or child object, labelled with its formatted name. It is disabled up
     * front for objects not editable on the sheet and checks again on click. A click rebinds the
     * dialog to that object and makes it the sheet's only selection.
     */
    private final class EditObjectAction extends AbstractAction
    {
        private final ICanvasObject object;
        private final ISheet sheet;

        public EditObjectAction(ICanvasObject object, ISheet sheet)
        {
            super(ViewUtils.OBJECT_NAME_FORMAT.toString(object));
            this.object = object;
            this.sheet = sheet;
            if (!CanvasObjectUtils.isEditable(this.object, sheet))
            {
                setEnabled(false);
            }
        }

        public void actionPerformed(ActionEvent e)
        {
            if (CanvasObjectUtils.isEditable(object, sheet))
            {
                getDialog().rebind(new ObjectBinding(object));
                sheet.getSelection().clear();
                sheet.getSelection().add(object);
            }
        }
    }

    /**
     * Sets the toggle from the model once, then writes VISIBLE or HIDDEN to the model on every
     * toggle state change. This binder does not push later model changes back to the button.
     */
    private class VisibilityBinder implements ChangeListener
    {
        private final ValueModel visibilityModel;
        private final JToggleButton btnVisibility;

        public VisibilityBinder(ValueModel visibilityModel, JToggleButton btnVisibility)
        {
            this.visibilityModel = visibilityModel;
            this.btnVisibility = btnVisibility;
            btnVisibility.setSelected(((Visibility)visibilityModel.getValue()).isVisible());
            btnVisibility.addChangeListener(this);
        }

        public void stateChanged(ChangeEvent e)
        {
            if (btnVisibility.isSelected())
            {
                visibilityModel.setValue(Visibility.VISIBLE);
            }
            else
            {
                visibilityModel.setValue(Visibility.HIDDEN);
            }
        }
    }

    /**
     * Static, so remembered tab indexes are shared by all controllers; the keys are model beans.
     */
    static final Map LAST_TABS = new LookupMap(2, 0);
}
