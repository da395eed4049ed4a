package config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import commandtree.CommandInfo;
import commandtree.CommandNode;
import rus.sketchpad.global.SketchpadResources;
import xml.XmlElement;

/**
 * A command layout (groups of commands, as in commands-layout.applet.xml) with the definitions of
 * the commands it names: builds command trees from its groups and writes trees back as a layout.
 */
public class CommandsConfig {
    /**
     * A separator shows as this name in a command tree.
     */
    private static final String SEPARATOR_NAME = "----------";
    private final XmlElement definitions;
    private final XmlElement layout;
    // groups the layout leaves without members, filled while the program runs (macro-group)
    private final Set runtimeGroups = new HashSet();

    public CommandsConfig(XmlElement definitions, XmlElement layout) {
        this.definitions = definitions;
        this.layout = layout;
        for (Iterator i = layout.getChildren("group").iterator(); i.hasNext();) {
            XmlElement group = (XmlElement) i.next();
            XmlElement members = group.getChild("members");
            // A missing members element and an empty one both count as filled at run time.
            // writeGroup then only names such a group and does not write it again.
            if (members == null || members.getChildren().isEmpty()) {
                runtimeGroups.add(group.getAttributeValue("id"));
            }
        }
    }

    public static CommandInfo createSeparatorInfo() {
        return new CommandInfo(SEPARATOR_NAME, true, null);
    }

    /** @return the layout's group element of that id, or null */
    public XmlElement getGroupElement(String groupId) {
        // groupId must not be null, since find calls equals on it.
        return find(layout, "group", groupId);
    }

    /**
     * The tree of the group: commands, separators and subgroups as its members give them. Members
     * naming commands that the definitions lack (the macro commands of an earlier export) are left
     * out. Null if the layout has no such group.
     */
    public CommandNode buildGroupNode(String groupId) {
        XmlElement group = getGroupElement(groupId);
        if (group == null) {
            return null;
        }
        // With no face text, the group shows its id.
        String name = getFaceText(group, "text");
        CommandNode node = CommandNode.create(new CommandInfo(name == null ? groupId : name, false, groupId));
        XmlElement members = group.getChild("members");
        // A group without members still yields a node, an empty group.
        List list = members == null ? Collections.EMPTY_LIST : members.getChildren();
        for (Iterator i = list.iterator(); i.hasNext();) {
            XmlElement member = (XmlElement) i.next();
            String commandId = member.getAttributeValue("command-id");
            String subgroupId = member.getAttributeValue("group-id");
            // The subgroup is built before the separator test. A group-id naming no layout group
            // gives null, and the member falls through to the command test. A group must not list
            // itself, directly or below, or this recursion does not end.
            CommandNode subgroup = subgroupId == null ? null : buildGroupNode(subgroupId);
            // The element name decides a separator, whatever ids it carries.
            if (member.getName().equals("separator")) {
                node.addChild(CommandNode.create(createSeparatorInfo()));
            } else if (subgroup != null) {
                node.addChild(subgroup);
            } else if (commandId != null && find(definitions, "command", commandId) != null) {
                String text = getFaceText(find(definitions, "command", commandId), "text");
                node.addChild(CommandNode.create(new CommandInfo(text == null ? commandId : text, true, commandId)));
            }
        }
        return node;
    }

    /** @return the description of the command or group of that id, or null */
    public String getDescription(String id) {
        // When a command and a group share an id, the command's description wins.
        XmlElement element = find(definitions, "command", id);
        if (element == null) {
            element = getGroupElement(id);
        }
        return element == null ? null : getFaceText(element, "description");
    }

    /**
     * Writes the tree as a layout: each child of toolbars (the tool bars and the menu bar, whose id
     * menu has; the menu bar first) becomes the group of its id, and every group below becomes a
     * group of its own, named as its node. A group id already written, or none, is replaced by a
     * new one. A group left empty that stands for a group filled at run time is only named.
     */
    public XmlElement buildCommandsElement(CommandNode menu, CommandNode toolbars) {
        XmlElement commands = new XmlElement("commands");
        Set ids = new HashSet();
        // getChildren returns a vector of its own, so reordering it below leaves the tree's order
        // alone.
        List bars = toolbars.getChildren();
        CommandNode menuBar = null;
        for (Iterator i = bars.iterator(); i.hasNext();) {
            CommandNode bar = (CommandNode) i.next();
            // Every bar id is reserved before anything is written, so a nested group is never
            // renamed onto a bar's id. Each bar must have an id, or the comparison below fails.
            ids.add(bar.getInfo().getId());
            // a restored default layout holds a copy of the menu node, so it is known by its id
            if (bar.getInfo().getId().equals(menu.getInfo().getId())) {
                menuBar = bar;
            }
        }
        // The menu bar moves to the front; the tool bars keep their order after it.
        if (menuBar != null) {
            bars.remove(menuBar);
            bars.add(0, menuBar);
        }
        for (Iterator i = bars.iterator(); i.hasNext();) {
            CommandNode bar = (CommandNode) i.next();
            // Bars keep their ids as they are and get no face, unlike nested groups.
            writeGroup(commands, bar.getInfo().getId(), bar, ids, false);
        }
        return commands;
    }

    private void writeGroup(XmlElement commands, String id, CommandNode group, Set ids, boolean named) {
        XmlElement element = new XmlElement("group");
        element.setAttribute("id", id);
        if (named) {
            XmlElement face = new XmlElement("face");
            face.setAttribute("name", "default");
            XmlElement text = new XmlElement("text");
            text.setText(group.getInfo().getName());
            face.addChild(text);
            element.addChild(face);
        }
        XmlElement members = new XmlElement("members");
        element.addChild(members);
        // The group is added before its subgroups, so in the output every parent precedes the
        // groups it refers to.
        commands.addChild(element);
        for (CommandNode child : group.getChildren()) {
            CommandInfo info = child.getInfo();
            XmlElement member = new XmlElement(info.isSeparator() ? "separator" : "member");
            if (info.isCommand() && !info.isSeparator()) {
                member.setAttribute("command-id", info.getId());
            } else if (!info.isCommand()) {
                String childId = info.getId();
                // Only an empty runtime group is written as a bare reference. Any other group is
                // written in full, under a new id if its own is null or already used. For example,
                // "edit" seen twice is written as "edit" the first time and "group-1" the second.
                if (childId == null || child.getChildCount() > 0 || !runtimeGroups.contains(childId)) {
                    childId = newId(childId, ids);
                    writeGroup(commands, childId, child, ids, true);
                }
                member.setAttribute("group-id", childId);
            }
            members.addChild(member);
        }
    }

    private static String newId(String id, Set ids) {
        // Keeps the id if it is free. Otherwise it tries group-1, group-2 and so on. With group-1
        // already taken, a null id becomes group-2.
        for (int n = 1; id == null || ids.contains(id); n++) {
            id = "group-" + n;
        }
        // Reserving here keeps later groups from taking the same id.
        ids.add(id);
        return id;
    }

    private static XmlElement find(XmlElement root, String name, String id) {
        for (Iterator i = root.getChildren(name).iterator(); i.hasNext();) {
            XmlElement e = (XmlElement) i.next();
            if (id.equals(e.getAttributeValue("id"))) {
                return e;
            }
        }
        return null;
    }

    /** The face's text or description: its i18n key resolved, else its own text; null if none. */
    private static String getFaceText(XmlElement element, String name) {
        XmlElement face = element.getChild("face");
        XmlElement text = face == null ? null : face.getChild(name);
        if (text == null) {
            return null;
        }
        String key = text.getAttributeValue("i18n");
        // An i18n key wins over the element's own text. Empty text counts as none.
        return key != null ? SketchpadResources.getString(key) : text.getText().length() > 0 ? text.getText() : null;
    }
}
