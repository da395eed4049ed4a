package macrotree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import macros.Macro;
import macros.MacroGroup;

/**
 * A macro group as a tree: under each group its subgroups, then its macros. The groups are edited
 * directly; reloadPath tells the tree that a group changed.
 */
public class MacroTreeModel implements TreeModel {
    private final MacroGroup root;
    private final List listeners = new ArrayList();

    /** The mode is 1, the only one: subgroups before macros. */
    public MacroTreeModel(MacroGroup root, int mode) {
        this.root = root;
    }

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        MacroGroup group = (MacroGroup) parent;
        int groups = group.getGroups().size();
        // Example: with 2 subgroups and 3 macros, index 3 is the macro at position 1. An index
        // past the end throws from the list.
        return index < groups ? group.getGroups().get(index) : group.getMacros().get(index - groups);
    }

    public int getChildCount(Object parent) {
        // Macros are leaves and have no children.
        if (parent instanceof Macro) {
            return 0;
        }
        MacroGroup group = (MacroGroup) parent;
        return group.getGroups().size() + group.getMacros().size();
    }

    public boolean isLeaf(Object node) {
        return node instanceof Macro;
    }

    public int getIndexOfChild(Object parent, Object child) {
        for (int i = 0; i < getChildCount(parent); i++) {
            // The comparison is by identity; an object that is not a child gives -1.
            if (getChild(parent, i) == child) {
                return i;
            }
        }
        return -1;
    }

    /** The children of the path's last group changed. */
    public void reloadPath(TreePath path) {
        TreeModelEvent event = new TreeModelEvent(this, path);
        // The listeners are copied first, so a listener may add or remove listeners while being
        // notified.
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((TreeModelListener) i.next()).treeStructureChanged(event);
        }
    }

    /**
     * Edits made through the tree are ignored; groups are changed directly instead.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }
}
