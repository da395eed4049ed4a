/*
 * Parses a whole document into a DOM with a default DocumentBuilderFactory, then copies the root
 * element recursively into XmlElement objects. Parser and configuration errors come back as
 * XmlException with the original as cause; I/O errors pass through unchanged.
 */
package xmlbuild;

import java.io.IOException;
import java.io.Reader;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import xml.XmlDocument;
import xml.XmlElement;
import xml.XmlException;

/**
 * Builds an {@link XmlElement} tree from a character stream with the JDK's XML parser.
 */
public class XmlBuilder {

    public XmlDocument build(Reader input) throws IOException, XmlException {
        return build(new InputSource(input));
    }

    public XmlDocument build(InputSource source) throws IOException, XmlException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A default factory is not namespace-aware, so a prefixed tag keeps its prefix in the
            // name.
            Element root = factory.newDocumentBuilder().parse(source).getDocumentElement();
            return new XmlDocument(convert(root));
        } catch (SAXException e) {
            throw new XmlException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new XmlException(e.getMessage(), e);
        }
    }

    private static XmlElement convert(Element element) {
        XmlElement result = new XmlElement(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node a = attributes.item(i);
            result.setAttribute(a.getNodeName(), a.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        // Only element, text and CDATA children are kept; comments and processing instructions are
        // dropped.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                result.addChild(convert((Element) n));
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        // The element's text pieces are joined and then trimmed. "<a> x <b/> y </a>" gives a with
        // text "x  y" and child b.
        result.setText(text.toString().trim());
        return result;
    }
}
