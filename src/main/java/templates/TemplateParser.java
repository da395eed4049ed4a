package templates;

import java.io.IOException;
import java.util.Iterator;

import rus.sketchpad.helpers.IResource;
import xml.XmlElement;
import xml.XmlException;
import xmlio.XmlReader;

/**
 * Reads a templates file: each element is a node with the attributes name and caption, and its
 * child elements are the node's items.
 */
public final class TemplateParser {
    private TemplateParser() {}

    public static TemplateNode build(IResource resource) throws IOException, XmlException {
        // The root element becomes the top node itself, so the tree has one root however many
        // groups it holds.
        return node(new XmlReader().read(resource.toURL()).getRootElement());
    }

    /**
     * Recursive, so the tree is as deep as the file's nesting, and items keep the file's order.
     * Every child is cast to XmlElement.
     */
    private static TemplateNode node(XmlElement element) {
        TemplateNode node = new TemplateNode(element.getAttributeValue("name"), element.getAttributeValue("caption"));
        for (Iterator i = element.getChildren().iterator(); i.hasNext();) {
            node.getItems().add(node((XmlElement) i.next()));
        }
        return node;
    }
}
