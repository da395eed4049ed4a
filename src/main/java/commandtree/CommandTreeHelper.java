package commandtree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows a tree of CommandNodes: an empty group still shows as a group, and with expandGroups
 * every group right under the root opens whenever the tree gets a model.
 */
public class CommandTreeHelper implements PropertyChangeListener {
    private final JTree tree;
    private final boolean expandGroups;

    public CommandTreeHelper(JTree tree, boolean expandGroups) {
        this.tree = tree;
        this.expandGroups = expandGroups;
        // Only model changes trigger this. A model set before the helper was made is not adjusted
        // until the next setModel.
        tree.addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY, this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // A model of any other type gets neither asks-allows-children nor expansion.
        if (!(tree.getModel() instanceof DefaultTreeModel)) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
        // With this, a node's getAllowsChildren decides leaf or folder, so an empty group still
        // draws as a folder.
        model.setAsksAllowsChildren(true);
        if (expandGroups) {
            // The root must be a CommandNode.
            CommandNode root = (CommandNode) model.getRoot();
            for (CommandNode child : root.getChildren()) {
                tree.expandPath(new TreePath(child.getPath()));
            }
        }
    }

    public JTree getTree() {
        return tree;
    }

    /** @return the selected node, or null */
    public CommandNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (CommandNode) path.getLastPathComponent();
    }

    public void setSelectedNode(CommandNode node) {
        // node must not be null; its path from the root becomes the selection.
        tree.setSelectionPath(new TreePath(node.getPath()));
    }
}
