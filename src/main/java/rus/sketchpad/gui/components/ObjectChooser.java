/*
 * Keeps a combo box of canvas objects in step with three inputs: the object list, the filter and
 * the remembered choice. Each setParameter or setSelectedObject call rebuilds the items through
 * fill. While fill runs, a flag makes the action listener ignore the box's own events, so only a
 * user's choice that differs from the remembered one reaches the change listeners. The remembered
 * object stays first in the box even when the filter would drop it.
 */
package rus.sketchpad.gui.components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import filters.ObjectFilter;
import rus.sketchpad.model.ICanvasObject;
import rus.sketchpad.view.ViewUtils;

/**
 * A box of the objects its filter accepts, shown by name. The dialog hands it the sheet's objects
 * ("objects") and the page's filter ("objectFilter"); its change listeners hear of each object the
 * user chooses.
 */
public class ObjectChooser extends JComboBox {
    /**
     * The action listener walks over a copy of this list, so a listener may add another listener
     * while an event goes out.
     */
    private final List listeners = new ArrayList();
    /**
     * Empty until the dialog hands over "objects", so fill can run safely before then.
     */
    private List objects = Collections.EMPTY_LIST;
    private ObjectFilter filter;
    /**
     * Compared by identity with the box's selected item, so choosing the same object again
     * notifies nobody.
     */
    private Object selected;
    /**
     * Removing, adding and selecting items can fire action events; this flag keeps those from
     * counting as a user's choice.
     */
    private boolean filling;

    public ObjectChooser() {
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ViewUtils.OBJECT_NAME_FORMAT.toString(value), index,
                        isSelected, cellHasFocus);
            }
        });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!filling && getSelectedItem() != selected) {
                    selected = getSelectedItem();
                    ChangeEvent event = new ChangeEvent(ObjectChooser.this);
                    for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
                        ((ChangeListener) i.next()).stateChanged(event);
                    }
                }
            }
        });
    }

    /** @return whether the parameter is one it takes */
    public boolean setParameter(String name, Object value) {
        if ("objects".equals(name)) {
            objects = (List) value;
        } else if ("objectFilter".equals(name)) {
            filter = (ObjectFilter) value;
        } else {
            return false;
        }
        fill();
        return true;
    }

    /** The accepted objects, and the chosen one even if it is not accepted. */
    private void fill() {
        filling = true;
        removeAllItems();
        for (Iterator i = objects.iterator(); i.hasNext();) {
            ICanvasObject o = (ICanvasObject) i.next();
            // The selected object is skipped here because it is inserted at index 0 below; without
            // that it would be listed twice. A null filter accepts every object.
            if (o != selected && (filter == null || filter.evaluate(o))) {
                addItem(o);
            }
        }
        if (selected != null) {
            insertItemAt(selected, 0);
        }
        // With no remembered object, this leaves the box showing no selection.
        setSelectedItem(selected);
        filling = false;
    }

    public Object getSelectedObject() {
        return selected;
    }

    public void setSelectedObject(Object object) {
        selected = object;
        fill();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }
}
