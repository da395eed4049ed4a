package commandtree;

import java.util.Enumeration;

/**
 * What one node of a command tree stands for: a command (with its id), a group (its id is null
 * for a group the user made) or a separator (a command without an id), and the name shown.
 */
public class CommandInfo {
    private String name;
    private final boolean command;
    private final String id;
    // the node that shows this info, the start of findInfo
    CommandNode node;

    public CommandInfo(String name, boolean command, String id) {
        this.name = name;
        this.command = command;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    /** False for groups, whose nodes take children. */
    public boolean isCommand() {
        return command;
    }

    /**
     * A command info whose id is null is a separator. A group with a null id is not one.
     */
    public boolean isSeparator() {
        return command && id == null;
    }

    /**
     * @return the info of that id in the tree below this info's node (this one included), or null
     */
    public CommandInfo findInfo(String commandId) {
        // commandId must not be null. An info that is not yet in a node checks only its own id.
        if (node == null) {
            return commandId.equals(id) ? this : null;
        }
        // Breadth first, so when several nodes share the id, the shallowest wins. Separators and
        // user-made groups have null ids and never match.
        for (Enumeration e = node.breadthFirstEnumeration(); e.hasMoreElements();) {
            CommandInfo info = ((CommandNode) e.nextElement()).getInfo();
            if (commandId.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }

    public String toString() {
        return name;
    }
}
