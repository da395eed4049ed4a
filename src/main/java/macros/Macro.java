package macros;

import xml.XmlElement;

/**
 * One macro of the library: its id, name and description, and its element, which the export
 * writes out as it was read.
 */
public class Macro {
    private final XmlElement element;

    public Macro(XmlElement element) {
        this.element = element;
    }

    public String getId() {
        // Attributes are read from the element on every call; nothing is cached.
        return element.getAttributeValue("id");
    }

    public String getName() {
        return element.getAttributeValue("name");
    }

    public String getDescription() {
        // A macro without a description element gives the empty string.
        XmlElement description = element.getChild("description");
        return description == null ? "" : description.getText();
    }

    public XmlElement getElement() {
        return element;
    }

    public String toString() {
        return getName();
    }
}
