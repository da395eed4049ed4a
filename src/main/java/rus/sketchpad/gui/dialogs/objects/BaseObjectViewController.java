/*
 * Base controller for object property forms. It ties the visibility checkbox to the model's
 * "visibility" value and hides the label field when a labelable object has no label. It also gives
 * two arrow buttons popup menus listing the object's parents and children. Picking a menu entry
 * rebinds the whole dialog to that object and makes it the sheet's only selected object. The
 * buttons open their menus through PopperButtonAction, which ignores a click that comes right
 * after its menu was cancelled. That way the click that dismisses the menu does not reopen it at
 * once.
 */
package rus.sketchpad.gui.dialogs.objects;

import values.ValueModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import binding.ObjectBinding;

import labels.LabelUtils;

import rus.sketchpad.global.ISheet;
import rus.sketchpad.gui.SwixmlBinder;
import rus.sketchpad.gui.components.ViewController;
import rus.sketchpad.gui.components.helpers.ArrowIcon;
import rus.sketchpad.model.CanvasObjectUtils;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.model.IFrame;
import rus.sketchpad.model.ILabelable;
import rus.sketchpad.model.Visibility;

/**
 * Базовый класс контроллера для форм, которые присутствуют всегда.
 * 
 */
public class BaseObjectViewController extends ViewController {

    /**
     * These field initializers run right after super(view) returns, so the inherited engine is
     * ready to look components up by name.
     */
    protected final JCheckBox chkVisible = (JCheckBox) engine
            .getComponent("$visibility");
    protected final JButton btnParents = (JButton) engine
            .getComponent("$parents");
    protected final JButton btnChildren = (JButton) engine
            .getComponent("$children");

    public BaseObjectViewController(JComponent view) {
        super(view);

        final ValueModel valueModel = model.getValueModel("visibility");
        // Every checkbox state change writes VISIBLE or HIDDEN into the model.
        chkVisible.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (chkVisible.isSelected()) {
                    valueModel.setValue(Visibility.VISIBLE);
                } else {
                    valueModel.setValue(Visibility.HIDDEN);
                }
            }
        });

        // The listener is added first, so if setSelected changes the checkbox, the listener writes
        // the same visibility back.
        Visibility visibility = (Visibility) valueModel.getValue();
        chkVisible.setSelected(visibility.isVisible());

        configureChildrenAndParentsButtons();

        // Скрываем поле метки, если у объекта метки нет
        Component svyLabel = engine.getComponent("label");
        Component svyLabelLabel = engine.getComponent("$labelLabel");
        ICanvasObject object = getCanvasObject();
        // Objects that are not ILabelable always keep the label field. Only a labelable object
        // whose label cannot be found hides both the field and its caption.
        if ((object instanceof ILabelable)
                && (LabelUtils.findLabel((ILabelable) object) == null)) {
            svyLabel.setVisible(false);
            svyLabelLabel.setVisible(false);
        }

    }

    /**
     * Настраивает кнопки с меню родительских и дочерних объектов.
     */
    protected void configureChildrenAndParentsButtons() {
        final ISheet sheet = getSheet();
        IFrame rootFrame = getRootFrame();
        ICanvasObject object = getCanvasObject();

        // Parents come from the object itself, while children are searched for among all objects
        // of the root frame.
        List parents = object.getParents();
        List children = CanvasObjectUtils.findChildren(object, rootFrame
                .getObjects(), false);

        final JPopupMenu parentsMenu = new JPopupMenu();
        final JPopupMenu childrenMenu = new JPopupMenu();

        // Each related object gets one menu entry, titled by its toString(). Entries for objects
        // that are not editable are created disabled.
        for (Iterator iterator = parents.iterator(); iterator.hasNext();) {
            ICanvasObject obj = (ICanvasObject) iterator.next();
            parentsMenu.add(new EditObjectAction(obj, sheet));
        }
        for (Iterator iterator = children.iterator(); iterator.hasNext();) {
            ICanvasObject obj = (ICanvasObject) iterator.next();
            childrenMenu.add(new EditObjectAction(obj, sheet));
        }

        // A button with an empty list is disabled and shows the gray arrow icon set below.
        btnParents.setEnabled(!parents.isEmpty());
        btnChildren.setEnabled(!children.isEmpty());

        btnParents.setIcon(new ArrowIcon());
        btnParents.setDisabledIcon(new ArrowIcon(Color.GRAY));

        btnParents
                .addActionListener(new FixedMenuPopperButtonAction(btnParents,
                        parentsMenu));

        btnChildren.setIcon(new ArrowIcon());
        btnChildren.setDisabledIcon(new ArrowIcon(Color.GRAY));

        btnChildren
                .addActionListener(new FixedMenuPopperButtonAction(btnChildren,
                        childrenMenu));
    }

    /**
     * Always pops up the same menu, which is built once when the buttons are configured.
     */
    static class FixedMenuPopperButtonAction extends
            PopperButtonAction {
        private JPopupMenu menu;

        public FixedMenuPopperButtonAction(JComponent invoker, JPopupMenu menu) {
            super(invoker);
            this.menu = menu;
        }

        @Override
        protected JPopupMenu getPopupMenu() {
            return menu;
        }
    }

    private static abstract class PopperButtonAction implements ActionListener {
        private static final long MULTICLICK_INTERVAL = SwixmlBinder.MULTICLICK_INTERVAL;
        /**
         * Starts at 0, so the first click is never suppressed: the current time minus 0 far
         * exceeds the interval.
         */
        long popupCanceledAt = 0L;

        private JComponent invoker;

        private final PopupMenuListener cancelListener = new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
                 popupCanceledAt = System.currentTimeMillis();
            }
        };

        public PopperButtonAction(JComponent invoker) {
            this.invoker = invoker;
        }

        public void actionPerformed(ActionEvent e) {
            long currentTime = System.currentTimeMillis();
            // A click arriving within MULTICLICK_INTERVAL milliseconds after the menu was
            // cancelled is dropped. For example, if the menu is cancelled at time t, a click at t
            // plus that interval is still ignored.
            if (currentTime - popupCanceledAt <= MULTICLICK_INTERVAL) {
                return;
            }

            JPopupMenu popupMenu = getPopupMenu();
            // Removing before adding keeps the menu at one listener however often it is shown.
            popupMenu.removePopupMenuListener(cancelListener);
            popupMenu.addPopupMenuListener(cancelListener);
            // The menu appears directly under the invoker, at its left edge.
            popupMenu.show(invoker, 0, invoker.getHeight());
        }

        protected abstract JPopupMenu getPopupMenu();
    }

    private final class EditObjectAction extends AbstractAction {
        private final ICanvasObject object;
        private final ISheet sheet;

        public EditObjectAction(ICanvasObject object, final ISheet sheet) {
            super(object.toString());
            this.object = object;
            this.sheet = sheet;

            // Editability is checked here for the entry's enabled state and checked again on
            // click, so an object that has become non-editable is not opened.
            if (!CanvasObjectUtils.isEditable(this.object, sheet)) {
                setEnabled(false);
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (CanvasObjectUtils.isEditable(object, sheet)) {
                // The dialog is rebound first, then the sheet selection is reduced to just this
                // object.
                getDialog().rebind(new ObjectBinding(object));

                sheet.getSelection().clear();
                sheet.getSelection().add(object);
            }
        }
    }

}
