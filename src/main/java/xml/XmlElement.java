/*
 * Holds one node of a tree that is built by hand or by the parser. Attributes sit in a
 * LinkedHashMap so they keep the order in which they were first set. Children sit in a list with
 * back links to their parent, and the text is never null. addChild and detach keep both links in
 * step, so an element has at most one parent, and toString writes the subtree back as escaped
 * markup.
 */
package xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A mutable element of an XML tree: name, attributes in document order, text and child elements.
 */
public class XmlElement {

    private final String name;
    /**
     * Setting an existing name again replaces its value but keeps its first position.
     */
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<XmlElement> children = new ArrayList<XmlElement>();
    private String text = "";
    private XmlElement parent;

    public XmlElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public XmlElement getParent() {
        return parent;
    }

    /** @return the attribute's value, or null if it is absent */
    public String getAttributeValue(String name) {
        return attributes.get(name);
    }

    /**
     * A fresh list of fresh XmlAttribute objects, so changing it leaves this element unchanged.
     */
    public List<XmlAttribute> getAttributes() {
        List<XmlAttribute> result = new ArrayList<XmlAttribute>();
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            result.add(new XmlAttribute(e.getKey(), e.getValue()));
        }
        return result;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setValue(Object value) {
        setText(value == null ? null : value.toString());
    }

    /**
     * A copy, so callers can add or detach children while looping over it.
     */
    public List<XmlElement> getChildren() {
        return new ArrayList<XmlElement>(children);
    }

    public List<XmlElement> getChildren(String name) {
        List<XmlElement> result = new ArrayList<XmlElement>();
        for (XmlElement child : children) {
            if (child.name.equals(name)) {
                result.add(child);
            }
        }
        return result;
    }

    /** @return the first child of that name, or null if there is none */
    public XmlElement getChild(String name) {
        for (XmlElement child : children) {
            if (child.name.equals(name)) {
                return child;
            }
        }
        return null;
    }

    public void addChild(XmlElement child) {
        // Detaching first takes the child from any old parent; a child already here moves to the
        // end.
        child.detach();
        child.parent = this;
        children.add(child);
    }

    public void removeChildren() {
        for (Iterator<XmlElement> it = children.iterator(); it.hasNext();) {
            it.next().parent = null;
            it.remove();
        }
    }

    /** Removes this element from its parent. */
    public void detach() {
        if (parent != null) {
            // List.remove uses equals, which XmlElement does not override, so this removes this
            // exact element.
            parent.children.remove(this);
            parent = null;
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        // With no children and empty text the element is written self-closed, as in <a x="1"/>;
        // otherwise its text is written before all of its children.
        if (children.isEmpty() && text.length() == 0) {
            return sb.append("/>").toString();
        }
        sb.append('>').append(escape(text));
        for (XmlElement child : children) {
            sb.append(child);
        }
        return sb.append("</").append(name).append('>').toString();
    }

    private static String escape(String s) {
        // & is replaced first, so the & of entities added later is not escaped again: "a<b"
        // becomes "a&lt;b", not "a&amp;lt;b".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
