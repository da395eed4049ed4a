package org.pietschy.command;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Stand-in for the GUI command library's command manager, written from this project's calls to it. */
public class CommandManager {

    private final ResourceBundle bundle;
    final ComponentFactory factory;
    /** Commands and groups by id. */
    final Map<String, ActionCommand> commands = new HashMap<String, ActionCommand>();
    /** The loaded command or group element of each id: its face and properties. */
    final Map<String, Element> definitions = new HashMap<String, Element>();

    public CommandManager(ResourceBundle bundle, ComponentFactory factory) {
        this.bundle = bundle;
        this.factory = factory;
    }

    /** @return the command or group of this id, or null */
    public ActionCommand getCommand(String id) {
        return commands.get(id);
    }

    public CommandGroup getGroup(String id) {
        ActionCommand command = commands.get(id);
        return command instanceof CommandGroup ? (CommandGroup) command : null;
    }

    /**
     * Reads a definition document. A command defined only here gets a placeholder that does
     * nothing, until a command of that id is created in Java.
     */
    public void load(InputStream in) throws IOException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(e);
        }
        NodeList list = root.getElementsByTagName("command");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            String id = e.getAttribute("id");
            definitions.put(id, e);
            if (getCommand(id) == null) {
                new ActionCommand(this, id);
            }
        }
        list = root.getElementsByTagName("group");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            String id = e.getAttribute("id");
            definitions.put(id, e);
            CommandGroup group = getGroup(id);
            if (group == null) {
                group = new CommandGroup(this, id);
            }
            group.members.clear();
            NodeList children = e.getElementsByTagName("*");
            for (int j = 0; j < children.getLength(); j++) {
                Element child = (Element) children.item(j);
                if (child.getTagName().equals("separator")) {
                    group.members.add(null);
                } else if (child.getTagName().equals("member")) {
                    // a member names either a command-id or a group-id
                    group.members.add(child.getAttribute("command-id") + child.getAttribute("group-id"));
                }
            }
        }
    }

    /** @return the face element's text (an i18n key resolved through the bundle), or null if absent or empty */
    String face(String id, String name) {
        Element definition = definitions.get(id);
        NodeList list = definition == null ? null : definition.getElementsByTagName(name);
        if (list == null || list.getLength() == 0) {
            return null;
        }
        Element e = (Element) list.item(0);
        String key = e.getAttribute("i18n");
        String text = key.length() == 0 ? e.getTextContent().trim()
                : bundle.containsKey(key) ? bundle.getString(key) : key;
        return text.length() == 0 ? null : text;
    }
}
