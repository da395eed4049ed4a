package commandtree;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a command tree: a group takes children, a command or a separator does not.
 */
public class CommandNode extends DefaultMutableTreeNode {

    private CommandNode(CommandInfo info) {
        // Groups allow children even while empty. CommandTreeHelper relies on this to draw them as
        // groups.
        super(info, !info.isCommand());
        // Binding here is what lets findInfo search below the info. If one info is put in two
        // nodes, it points at the later one.
        info.node = this;
    }

    /** A node without children for the info. */
    public static CommandNode create(CommandInfo info) {
        return new CommandNode(info);
    }

    /** A deep copy with infos of its own, so renaming the copy leaves the original alone. */
    public static CommandNode copyOf(CommandNode node) {
        CommandInfo info = node.getInfo();
        // The copy's infos get no node from the original; each copy node binds its own new info.
        CommandNode copy = create(new CommandInfo(info.getName(), info.isCommand(), info.getId()));
        for (CommandNode child : node.getChildren()) {
            copy.addChild(copyOf(child));
        }
        return copy;
    }

    public CommandInfo getInfo() {
        return (CommandInfo) getUserObject();
    }

    /** A command takes no children: what is added to it goes right after it in its parent. */
    public void addChild(CommandNode child) {
        if (getAllowsChildren()) {
            add(child);
        } else {
            // This node must already have a parent. Otherwise there is nowhere to put the child.
            CommandNode parent = (CommandNode) getParent();
            parent.insertChild(child, parent.getIndex(this) + 1);
        }
    }

    /** Puts the child at the index; a child of this node already is moved there. */
    public void insertChild(CommandNode child, int index) {
        insert(child, index);
    }

    public void removeChild(CommandNode child) {
        remove(child);
    }

    public void clearChildren() {
        removeAllChildren();
    }

    /** @return the children in order, in a vector of their own */
    public Vector<CommandNode> getChildren() {
        Vector<CommandNode> result = new Vector<CommandNode>();
        for (int i = 0; i < getChildCount(); i++) {
            result.add((CommandNode) getChildAt(i));
        }
        return result;
    }
}
