package org.pietschy.command;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/** Stand-in for the GUI command library's command group, written from this project's calls to it. */
public class CommandGroup extends ActionCommand {

    /** Member ids in order; null stands for a separator. */
    final List<String> members = new ArrayList<String>();

    public CommandGroup(CommandManager manager, String id) {
        super(manager, id);
    }

    /** @return the number of members that resolve to a command or group */
    public int getMemberCount() {
        int count = 0;
        for (String member : members) {
            if (member != null && getCommandManager().getCommand(member) != null) {
                count++;
            }
        }
        return count;
    }

    public JPopupMenu createPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        addMembers(menu);
        return menu;
    }

    /** @return a JMenu of the members */
    public JMenuItem createMenuItem() {
        JMenu menu = getCommandManager().factory.createMenu();
        attach(menu);
        addMembers(menu);
        return menu;
    }

    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        addMembers(bar);
        return bar;
    }

    public JToolBar createToolBar() {
        JToolBar bar = new JToolBar();
        addMembers(bar);
        return bar;
    }

    /** Adds the members, resolved now; unknown ids are skipped, nested groups are inlined in a tool bar. */
    private void addMembers(JComponent container) {
        boolean toolBar = container instanceof JToolBar;
        for (String member : members) {
            ActionCommand command = member == null ? null : getCommandManager().getCommand(member);
            if (member == null) {
                container.add(toolBar ? new JToolBar.Separator() : new JPopupMenu.Separator());
            } else if (toolBar && command instanceof CommandGroup) {
                ((CommandGroup) command).addMembers(container);
            } else if (command != null) {
                container.add(toolBar ? command.createButton() : command.createMenuItem());
            }
        }
    }
}
