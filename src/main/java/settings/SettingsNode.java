package settings;

import xml.XmlElement;

/**
 * A node of the settings tree; a node the document lacks reads as the defaults it is asked with.
 */
public class SettingsNode {
    private final XmlElement element;

    public SettingsNode(XmlElement element) {
        this.element = element;
    }

    /**
     * @return the child node, never null
     */
    public SettingsNode getNode(String name) {
        // A missing child yields a node over null, so paths of any depth can be walked without
        // null checks.
        return new SettingsNode(element == null ? null : element.getChild(name));
    }

    public String getString(String defaultValue) {
        // The default applies only to an absent node. A present element gives its text, even when
        // that text is empty.
        return element == null ? defaultValue : element.getText();
    }
}
