package org.pietschy.command;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Stand-in for the GUI command library's command, written from this project's calls to it. */
public class ActionCommand {

    private final CommandManager manager;
    private final String id;
    private final Map<String, Object> hints = new HashMap<String, Object>();
    /** The buttons and menu items made from this command, held weakly. */
    private final Map<AbstractButton, Object> components = new WeakHashMap<AbstractButton, Object>();
    private boolean enabled = true;
    private boolean selected;

    /** Registers the command under id, replacing any placeholder of that id. */
    public ActionCommand(CommandManager manager, String id) {
        this.manager = manager;
        this.id = id;
        manager.commands.put(id, this);
    }

    public String getId() {
        return id;
    }

    public CommandManager getCommandManager() {
        return manager;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (AbstractButton b : components.keySet()) {
            b.setEnabled(enabled);
        }
    }

    public void putHint(String key, Object value) {
        hints.put(key, value);
    }

    public Object getHint(String key) {
        return hints.get(key);
    }

    public void execute() {
        if (enabled) {
            handleExecute();
        }
    }

    /**
     * The empty body makes execute do nothing here; in the library ActionCommand is abstract and
     * every command must supply handleExecute.
     */
    protected void handleExecute() {
    }

    /** True for toggle commands, whose components are check box menu items and toggle buttons. */
    protected boolean isToggle() {
        return false;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        for (AbstractButton b : components.keySet()) {
            b.setSelected(selected);
        }
    }

    public JMenuItem createMenuItem() {
        return (JMenuItem) attach(isToggle() ? manager.factory.createCheckBoxMenuItem() : manager.factory.createMenuItem());
    }

    public AbstractButton createButton() {
        return attach(isToggle() ? manager.factory.createToggleButton() : manager.factory.createButton());
    }

    /** @return the value of the definition's property of this name, or null */
    public String getProperty(String name) {
        Element definition = manager.definitions.get(id);
        NodeList list = definition == null ? null : definition.getElementsByTagName("property");
        for (int i = 0; list != null && i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (name.equals(e.getAttribute("name"))) {
                return e.getTextContent();
            }
        }
        return null;
    }

    /** Applies the face and state to b and makes clicking it execute this command. */
    AbstractButton attach(final AbstractButton b) {
        String icon = manager.face(id, "icon");
        URL url = icon == null ? null : ActionCommand.class.getResource(icon);
        if (url != null) {
            b.setIcon(new ImageIcon(url));
        }
        // buttons with an icon show no text
        if (url == null || b instanceof JMenuItem) {
            b.setText(manager.face(id, "text"));
        }
        String mnemonic = manager.face(id, "mnemonic");
        if (mnemonic != null) {
            b.setMnemonic(mnemonic.charAt(0));
        }
        String accelerator = manager.face(id, "accelerator");
        if (accelerator != null && b instanceof JMenuItem && !(b instanceof JMenu)) {
            ((JMenuItem) b).setAccelerator(KeyStroke.getKeyStroke(accelerator));
        }
        b.setToolTipText(manager.face(id, "description"));
        b.setEnabled(enabled);
        b.setSelected(selected);
        b.addActionListener(e -> {
            if (isToggle()) {
                setSelected(b.isSelected());
            }
            putHint("org.pietschy.command.invoker", b);
            execute();
        });
        components.put(b, null);
        return b;
    }
}
