package org.pietschy.command;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

/** Stand-in for the GUI command library's Swing component factory, written from this project's calls to it. */
public class ComponentFactory {

    public JMenuItem createMenuItem() {
        return new JMenuItem();
    }

    public JCheckBoxMenuItem createCheckBoxMenuItem() {
        return new JCheckBoxMenuItem();
    }

    public JMenu createMenu() {
        return new JMenu();
    }

    public JButton createButton() {
        return new JButton();
    }

    public JToggleButton createToggleButton() {
        return new JToggleButton();
    }
}
